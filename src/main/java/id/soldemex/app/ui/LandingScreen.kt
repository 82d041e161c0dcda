/*
 * Renders the first screen, shown while no profile is saved: the evidence for qodho held in
 * `DalilContent` (intro, one card per dalil, closing, disclaimer and sources) and one button that
 * starts the onboarding.
 */
package id.soldemex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import id.soldemex.content.Dalil
import id.soldemex.content.DalilContent

/**
 * Takes no state of its own: onStart goes straight to the single button, so what happens next is
 * decided by the caller. The content comes in a fixed order: intro, cards, closing, disclaimer,
 * sources, then the button.
 */
@Composable
fun LandingScreen(onStart: () -> Unit) {
    // The background comes before statusBarsPadding, so its colour also fills the area behind the
    // status bar while the scrolling starts below it. The padding comes after verticalScroll, so
    // the 20 dp margins belong to the scrolled content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
    ) {
        Spacer(Modifier.height(20.dp))
        Text(DalilContent.intro, style = MaterialTheme.typography.titleMedium)
        // Draws one card per entry, in list order, each with a 14 dp gap above it. An empty list
        // leaves the intro followed directly by the closing.
        DalilContent.cards.forEach { dalil ->
            Spacer(Modifier.height(14.dp))
            DalilCard(dalil)
        }
        Spacer(Modifier.height(18.dp))
        Text(DalilContent.closing, style = MaterialTheme.typography.bodyLarge)
        Spacer(Modifier.height(10.dp))
        Text(DalilContent.disclaimer, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(14.dp))
        // The "Sumber" heading is drawn even when sources is empty.
        Text("Sumber", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelSmall)
        // Each source becomes its own bulleted line, with no gap between lines.
        DalilContent.sources.forEach {
            Text("• $it", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
        }
        Spacer(Modifier.height(18.dp))
        // AppTest finds this button by its exact label, so renaming the label breaks those tests.
        Button(onClick = onStart, modifier = Modifier.fillMaxWidth()) { Text("Mulai hitung qodho") }
        Spacer(Modifier.height(24.dp))
    }
}

/** One dalil: kind, title, the Arabic text when there is one, body, source and any points. */
@Composable
private fun DalilCard(dalil: Dalil) {
    // A full-width rounded surface in the surface colour, which sets each card apart from the
    // background colour behind it.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = MaterialTheme.colorScheme.surface,
    ) {
        Column(Modifier.padding(18.dp)) {
            Text(dalil.kind.label, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelSmall)
            Spacer(Modifier.height(4.dp))
            Text(dalil.title, style = MaterialTheme.typography.titleMedium)
            // When arabic is null, both the text and its 10 dp gap are skipped, so the title is
            // followed directly by the gap before the body.
            dalil.arabic?.let {
                Spacer(Modifier.height(10.dp))
                // TextAlign.End only has room to act because the Text spans the full width.
                // Without fillMaxWidth the Text would wrap its content and the alignment would not
                // move it.
                Text(it, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.End, modifier = Modifier.fillMaxWidth())
            }
            Spacer(Modifier.height(10.dp))
            Text(dalil.body, style = MaterialTheme.typography.bodyMedium)
            // Points sit directly under the body with no spacing between them; an empty list draws
            // nothing.
            dalil.points.forEach {
                Text("• $it", style = MaterialTheme.typography.bodyMedium)
            }
            Spacer(Modifier.height(8.dp))
            // The source line goes last, in the muted colour, after an 8 dp gap.
            Text(dalil.source, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
        }
    }
}
