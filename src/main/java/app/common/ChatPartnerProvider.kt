package app.common

import i6.SharedPrefsStorage

/** Who is chatting: the signed-in user's session. */
class ChatPartnerProvider(val userSession: SharedPrefsStorage)
