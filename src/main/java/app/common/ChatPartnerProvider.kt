package app.common

import storage.SharedPrefsStorage

/** Who is chatting: the signed-in user's session. */
class ChatPartnerProvider(val userSession: SharedPrefsStorage)
