package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import java.util.Collection;
import java.util.HashSet;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/**
 * The app's stored state. Each group (session, user, login, cache, settings, preferences) is a
 * file of its own that one clear call empties. The domain, the push token, the active contact and
 * the keys that other parts keep in {@link #getPrefs()} are in the app file, which stays.
 */
public class SharedPrefsStorage {

    private static final String SESSION = "session";
    private static final String USER = "user";
    private static final String LOGIN = "login";
    private static final String CACHE = "cache";
    private static final String SETTINGS = "settings";
    private static final String PREFERENCES = "user_preferences";

    private final Context context;
    private final RxSharedPreferences prefs;
    private final Preference<String> activeContact;

    public SharedPrefsStorage(Context context) {
        this.context = context;
        prefs = RxSharedPreferences.create(context.getSharedPreferences("app", Context.MODE_PRIVATE));
        activeContact = prefs.getString("key_active_contact", "");
    }

    private SharedPreferences file(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private void clear(String name) {
        file(name).edit().clear().apply();
    }

    public RxSharedPreferences getPrefs() {
        return prefs;
    }

    public RxSharedPreferences getPreferences() {
        return prefs;
    }

    public String getDomain() {
        return prefs.getString("key_domain", "").get();
    }

    public void setDomain(String domain) {
        prefs.getString("key_domain", "").set(domain);
    }

    public String getPushToken() {
        return prefs.getString("key_push_token", "").get();
    }

    public void setPushToken(String pushToken) {
        prefs.getString("key_push_token", "").set(pushToken);
    }

    /** The id of the contact whose chat is open, "" when none. */
    public Flowable<String> getActiveContactObservable() {
        return activeContact.asObservable().toFlowable(BackpressureStrategy.LATEST);
    }

    public String activeContact() {
        return activeContact.get();
    }

    public void setActiveContact(String contactId) {
        activeContact.set(contactId);
    }

    // Session: the access token sent with every request, and whether it is a web session.

    public String getAccessToken() {
        return file(SESSION).getString("access_token", "");
    }

    public void setAccessToken(String accessToken) {
        file(SESSION).edit().putString("access_token", accessToken).apply();
    }

    public boolean isLoggedIn() {
        return !getAccessToken().isEmpty();
    }

    public boolean isWebSession() {
        return file(SESSION).getBoolean("web_session", false);
    }

    public void clearSession() {
        clear(SESSION);
    }

    public void clearSessionData() {
        clearSession();
    }

    // User: who is logged in and whether the password must still be changed.

    public String getUserId() {
        return file(USER).getString("user_id", "");
    }

    public void setUserId(String userId) {
        file(USER).edit().putString("user_id", userId).apply();
    }

    public String currentUserId() {
        return getUserId();
    }

    public String getSenderId() {
        return getUserId();
    }

    public boolean hasUserData() {
        return !getUserId().isEmpty();
    }

    public boolean isPasswordChangeRequired() {
        return file(USER).getBoolean("password_change_required", false);
    }

    public void setPasswordChangeRequired(boolean required) {
        file(USER).edit().putBoolean("password_change_required", required).apply();
    }

    public boolean isPasswordChanged() {
        return file(USER).getBoolean("password_changed", false);
    }

    public void setPasswordChanged(boolean changed) {
        file(USER).edit().putBoolean("password_changed", changed).apply();
    }

    public void clearUser() {
        clear(USER);
    }

    public void clearUserData() {
        clearUser();
    }

    // Cache: what the server of the domain told about itself.

    public String getBackendVersion() {
        return file(CACHE).getString("backend_version", "");
    }

    public void setBackendVersion(String version) {
        file(CACHE).edit().putString("backend_version", version).apply();
    }

    public Collection<String> getFeatures() {
        return file(CACHE).getStringSet("features", new HashSet<>());
    }

    public void setFeatures(Collection<String> features) {
        file(CACHE).edit().putStringSet("features", new HashSet<>(features)).apply();
    }

    public void clearCachedData() {
        clear(CACHE);
    }

    public void clearLoginData() {
        clear(LOGIN);
    }

    public void clearSettings() {
        clear(SETTINGS);
    }

    public void clearPreferences() {
        clear(PREFERENCES);
    }
}
