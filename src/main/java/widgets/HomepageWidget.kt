package widgets

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.quaranix.messenger.android.io.persistence.data.WidgetSettings
import com.quaranix.messenger.android.io.persistence.data.WidgetType
import java.lang.reflect.Type

/** One widget of the homepage: its settings, and its state when the server loaded one. */
@JsonAdapter(HomepageWidget.Reader::class)
data class HomepageWidget(val id: String, val type: WidgetType, val settings: WidgetSettings, val state: WidgetState?) {

    /** Reads settings and state in the classes of the widget's type. */
    class Reader : JsonDeserializer<HomepageWidget> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): HomepageWidget {
            val widget = json.asJsonObject
            val type = WidgetType.valueOf(widget["type"].asString)
            val state = widget["state"]?.takeUnless { it.isJsonNull }
            return HomepageWidget(
                widget["id"].asString, type, context.deserialize(widget["settings"], type.settings),
                type.state?.let { stateClass -> state?.let { context.deserialize<WidgetState>(it, stateClass) } }
            )
        }
    }
}
