package id.soldemex.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.children
import java.time.Duration
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone
import org.robolectric.Shadows.shadowOf

/**
 * Drives the Compose screen of [activity] through its merged semantics tree, as Compose's ui-test
 * is not served: reads the texts, clicks and types, letting the main looper run after each step.
 */
class ScreenDriver(private val activity: Activity) {

    private fun composeRoot(view: View): ViewRootForTest? =
        view as? ViewRootForTest ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { composeRoot(it) }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    fun nodes(): List<SemanticsNode> {
        idle()
        val root = composeRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode
        return generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten().toList()
    }

    fun texts(): List<String> = nodes().flatMap { it.texts() }

    private fun node(text: String, action: SemanticsPropertyKey<*>) =
        nodes().firstOrNull { action in it.config && text in it.texts() } ?: error("no \"$text\" in ${texts()}")

    fun click(text: String) {
        node(text, SemanticsActions.OnClick).config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    fun type(label: String, value: String) {
        node(label, SemanticsActions.SetText).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }

    fun enabled(text: String) = SemanticsProperties.Disabled !in node(text, SemanticsActions.OnClick).config
}

/** Sets the default time zone so that the clock reads [time] now, whatever the hour in UTC. */
fun setClockTo(time: LocalTime) {
    val minutes = Duration.between(LocalTime.now(ZoneOffset.UTC), time).toMinutes()
    TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(60 * (Math.floorMod(minutes + 720, 1440) - 720).toInt())))
}
