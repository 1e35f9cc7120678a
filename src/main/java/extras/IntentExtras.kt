package extras

import android.os.Bundle

/** The extras that an intent started from a notification carries. */
class IntentExtras(val bundle: Bundle)
