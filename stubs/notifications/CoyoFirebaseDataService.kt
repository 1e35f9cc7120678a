// Stand-in for the app's push service (Firebase Cloud Messaging), which can't be had here. It
// only hands out the device's push token: made once and kept in the storage, as the push
// service's new-token callback would; no messages arrive through it.
package notifications

import storage.SharedPrefsStorage
import java.util.UUID

class CoyoFirebaseDataService(storage: SharedPrefsStorage) {
    init {
        if (storage.getPushToken().isEmpty()) storage.setPushToken(UUID.randomUUID().toString())
    }
}
