/*
 * Renders the profile form: one field per `Profile` property, the baligh date asked only as deep
 * as its `DatePrecision`, and the haid and nifas fields for women only. "Simpan" builds the
 * `Profile` and hands it to `onFinished` only when the name is filled, every number parses and
 * `profile.estimate()` succeeds; otherwise the messages are shown and nothing is handed on.
 */
package id.soldemex.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import id.soldemex.app.data.Cities
import id.soldemex.app.data.Profile
import id.soldemex.domain.DatePrecision
import id.soldemex.domain.Gender
import id.soldemex.domain.QodhoValidationException

/**
 * The `when` is an expression over the enum, so it must be exhaustive: adding a Gender entry will
 * not compile until it is given a label here.
 */
private fun genderLabel(gender: Gender) = when (gender) {
    Gender.MALE -> "Laki-laki"
    Gender.FEMALE -> "Perempuan"
}

/**
 * Only supplies the text for each precision; the order of the radio rows comes from
 * DatePrecision.entries.
 */
private fun precisionLabel(precision: DatePrecision) = when (precision) {
    DatePrecision.DAY -> "Ingat tanggalnya"
    DatePrecision.MONTH -> "Ingat bulan dan tahunnya"
    DatePrecision.YEAR -> "Ingat tahunnya saja"
    DatePrecision.ESTIMATED -> "Tidak ingat, perkirakan dari tahun lahir"
}

/** A profile of nothing but [Profile]'s defaults, which the form starts from. */
private val defaults = Profile("", Gender.MALE, 0, null, null, DatePrecision.DAY, null, null, null, null, Cities.all.first().id)

// Labels of the female fields, which also key their texts.
private const val HAID = "Lama haid (hari)"
/**
 * The form shows these labels and save() reads through the same constants, so the field and its
 * key always stay in step.
 */
private const val CYCLE = "Panjang siklus (hari)"
private const val BIRTHS = "Jumlah persalinan"
private const val NIFAS = "Lama nifas (hari)"

/**
 * Form state is held with remember, so it lasts only as long as this composable stays in
 * composition. Nothing is written anywhere until save() hands a Profile to onFinished.
 */
@Composable
fun OnboardingScreen(onFinished: (Profile) -> Unit) {
    var gender by remember { mutableStateOf(defaults.gender) }
    var precision by remember { mutableStateOf(defaults.precision) }
    var cityId by remember { mutableStateOf(defaults.cityId) }
    // Each save() replaces the whole list, so messages from an earlier attempt never linger.
    var errors by remember { mutableStateOf(emptyList<String>()) }
    // Field texts keyed by their labels.
    val texts = remember {
        // Only the four female fields are seeded, with text from defaults. Every other field
        // starts absent from the map and reads as "" through orEmpty().
        mutableStateMapOf(
            HAID to "${defaults.haidDays}",
            CYCLE to "${defaults.cycleDays}",
            BIRTHS to "${defaults.birthCount}",
            NIFAS to "${defaults.nifasDays}",
        )
    }

    // The label is both the visible label and the key into texts, so two Fields with the same
    // label share one text. The test driver also types into a field by this label.
    @Composable
    fun Field(label: String) = OutlinedTextField(
        value = texts[label].orEmpty(),
        onValueChange = { texts[label] = it },
        label = { Text(label) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
    )

    // Order matters here. Every number is parsed first, each failure adding a message. The
    // estimate runs only when parsing left no problem, so calculator messages never mix with parse
    // messages. For example, a blank form under DAY precision reports "Nama wajib diisi" and
    // "Tahun baligh harus berupa angka", plus the month and day messages.
    fun save() {
        val problems = mutableListOf<String>()
        // A field that does not parse is reported and read as 0; a blank optional field is null.
        fun number(label: String): Int = texts[label].orEmpty().trim().toIntOrNull() ?: 0.also { problems += "$label harus berupa angka" }
        // Whitespace-only text also counts as blank. Non-blank text still goes through number(),
        // so an optional field with unparseable text is reported.
        fun optional(label: String): Int? = if (texts[label].isNullOrBlank()) null else number(label)

        // "Nama" has no seed, so it stays absent from texts until typed into.
        val name = texts["Nama"].orEmpty().trim()
        if (name.isEmpty()) problems += "Nama wajib diisi"
        val female = gender == Gender.FEMALE
        // An estimated baligh date is worked out from the birth year, which it then holds.
        val estimated = precision == DatePrecision.ESTIMATED
        // Under ESTIMATED the hidden "Tahun baligh" is not read, even if it still holds text from
        // an earlier choice of precision.
        val balighYear = number(if (estimated) "Tahun lahir" else "Tahun baligh")
        // The month is read only for DAY or MONTH, and the day only for DAY; YEAR and ESTIMATED
        // leave both null. For a man, the female values fall back to defaults, so female text
        // typed before switching gender is ignored.
        val profile = Profile(
            name = name,
            gender = gender,
            balighYear = balighYear,
            balighMonth = if (precision == DatePrecision.DAY || precision == DatePrecision.MONTH) number("Bulan baligh") else null,
            balighDay = if (precision == DatePrecision.DAY) number("Tanggal baligh") else null,
            precision = precision,
            birthYear = if (estimated) balighYear else optional("Tahun lahir"),
            startYear = optional("Tahun mulai shalat"),
            startMonth = optional("Bulan mulai shalat"),
            startDay = optional("Tanggal mulai shalat"),
            cityId = cityId,
            haidDays = if (female) number(HAID) else defaults.haidDays,
            cycleDays = if (female) number(CYCLE) else defaults.cycleDays,
            birthCount = if (female) number(BIRTHS) else defaults.birthCount,
            nifasDays = if (female) number(NIFAS) else defaults.nifasDays,
        )
        // The estimate is checked as the home screen will run it: the calculator's errors, or the
        // message of PartialDate's checks.
        if (problems.isEmpty()) {
            // runCatching catches any exception from estimate(). A QodhoValidationException adds
            // all of its errors; any other exception adds its message, or "" when it has none. For
            // example, month 13 yields "bulan harus 1..12, dapat: 13".
            runCatching { profile.estimate() }.exceptionOrNull()?.let {
                problems += (it as? QodhoValidationException)?.errors ?: listOf(it.message.orEmpty())
            }
        }
        // Set before onFinished, so a successful save also clears the messages shown earlier.
        errors = problems
        // The screen saves nothing itself; it only hands on a Profile that passed every check.
        if (problems.isEmpty()) onFinished(profile)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
    ) {
        Spacer(Modifier.height(20.dp))
        Text("Profil qodho", style = MaterialTheme.typography.headlineLarge)
        Text("Dipakai untuk memperkirakan jumlah shalat yang perlu diqodho.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(10.dp))
        Field("Nama")

        Section("Jenis kelamin")
        Options(Gender.entries, gender, ::genderLabel) { gender = it }

        Section("Kapan baligh?")
        Options(DatePrecision.entries, precision, ::precisionLabel) { precision = it }
        // These conditions must mirror the reads in save(). A field read there but hidden here
        // would give a parse error the user could not fix.
        if (precision != DatePrecision.ESTIMATED) Field("Tahun baligh")
        if (precision == DatePrecision.DAY || precision == DatePrecision.MONTH) Field("Bulan baligh")
        if (precision == DatePrecision.DAY) Field("Tanggal baligh")
        // Always shown. Under ESTIMATED it is required and read as the baligh year; otherwise it
        // is optional and left null when blank.
        Field("Tahun lahir")

        Section("Mulai shalat rutin (kosongkan bila belum)")
        // All three are optional; a blank field becomes null in the Profile.
        Field("Tahun mulai shalat")
        Field("Bulan mulai shalat")
        Field("Tanggal mulai shalat")

        // Switching back to male hides these fields, but their texts stay in the map; save() does
        // not read them for a man.
        if (gender == Gender.FEMALE) {
            Section("Haid dan nifas")
            listOf(HAID, CYCLE, BIRTHS, NIFAS).forEach { Field(it) }
        }

        Section("Kota")
        // The options are city ids, and each row's label is looked up by id. cityId starts at the
        // first city in Cities.all.
        Options(Cities.all.map { it.id }, cityId, { Cities.byId(it).name }) { cityId = it }

        Spacer(Modifier.height(14.dp))
        // Messages are shown one per line, in the order save() added them.
        errors.forEach {
            Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
        }
        Spacer(Modifier.height(10.dp))
        Button(onClick = { save() }, modifier = Modifier.fillMaxWidth()) { Text("Simpan") }
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * A titled break between groups of fields: an 18 dp gap, then the title in the primary colour.
 */
@Composable
private fun Section(title: String) {
    Spacer(Modifier.height(18.dp))
    Text(title, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelSmall)
}

/** One radio row per option; picking a row hands its option to [onSelect]. */
@Composable
private fun <T> Options(options: List<T>, selected: T, label: (T) -> String, onSelect: (T) -> Unit) {
    // The RadioButton has onClick = null, so the whole row, made selectable, takes the click.
    // Which row is selected is decided with ==.
    options.forEach { option ->
        Row(
            modifier = Modifier.fillMaxWidth().selectable(option == selected) { onSelect(option) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RadioButton(selected = option == selected, onClick = null)
            Text(label(option), style = MaterialTheme.typography.bodyLarge)
        }
    }
}
