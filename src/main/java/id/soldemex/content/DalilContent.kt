/*
 * Holds the fixed Indonesian text for the app's dalil content in one object: an opening line, an
 * ordered list of cards, a closing line, a disclaimer and a list of references. Every member is a
 * val, set once when the object is first accessed, so callers read them directly with no setup and
 * no call order. Cards are Dalil values tagged with a DalilKind. Some cards leave arabic or points
 * at their defaults, so any code that renders them has to handle a null arabic and an empty points
 * list.
 */
package id.soldemex.content

/**
 * As an object this has a single instance, created on first access. Its vals cannot be reassigned,
 * and the lists come from listOf, so callers get the read-only List type and cannot add or remove
 * entries through these references.
 */
object DalilContent {
    /**
     * The adjacent literals are joined with +, and each fragment except the last ends with a space
     * so words do not run together once joined. Keep that trailing space when splitting or editing
     * any of these strings.
     */
    val intro =
        "Shalat wajib itu terikat waktu, dan kewajibannya tidak gugur " +
            "hanya karena waktunya lewat."

    val cards =
        listOf(
            Dalil(
                id = "quran-an-nisa-103",
                kind = DalilKind.QURAN,
                title = "Shalat adalah kewajiban yang sudah ditentukan waktunya",
                arabic = "\u0625\u0650\u0646\u064e\u0651 \u0627\u0644\u0635\u064e\u0651\u0644\u064e\u0627\u0629\u064e \u0643\u064e\u0627\u0646\u064e\u062a\u0652 \u0639\u064e\u0644\u064e\u0649 \u0627\u0644\u0652\u0645\u064f\u0624\u0652\u0645\u0650\u0646\u0650\u064a\u0646\u064e \u0643\u0650\u062a\u064e\u0627\u0628\u064b\u0627 \u0645\u064e\u0648\u0652\u0642\u064f\u0648\u062a\u064b\u0627",
                body =
                    "“Sesungguhnya shalat itu adalah kewajiban yang " +
                        "ditetapkan waktunya atas orang-orang yang beriman.”",
                source = "QS. An-Nisa: 103",
            ),
            Dalil(
                id = "bukhari-597",
                kind = DalilKind.HADITH,
                title = "Tidak ada tebusan selain mengerjakannya",
                arabic =
                    "\u0645\u064e\u0646\u0652 \u0646\u064e\u0633\u0650\u064a\u064e \u0635\u064e\u0644\u064e\u0627\u0629\u064b \u0641\u064e\u0644\u0652\u064a\u064f\u0635\u064e\u0644\u0650\u0651\u0647\u064e\u0627 \u0625\u0650\u0630\u064e\u0627 \u0630\u064e\u0643\u064e\u0631\u064e\u0647\u064e\u0627\u060c " +
                        "\u0644\u064e\u0627 \u0643\u064e\u0641\u064e\u0651\u0627\u0631\u064e\u0629\u064e \u0644\u064e\u0647\u064e\u0627 \u0625\u0650\u0644\u064e\u0651\u0627 \u0630\u064e\u0644\u0650\u0643\u064e",
                body =
                    "“Barangsiapa lupa akan suatu shalat, hendaklah ia " +
                        "mengerjakannya ketika ingat. Tidak ada tebusan " +
                        "baginya kecuali itu.”",
                source = "HR. Bukhari no. 597, dari Anas bin Malik",
            ),
            Dalil(
                id = "muslim-684",
                kind = DalilKind.HADITH,
                title = "Lupa atau tertidur bukan alasan meninggalkannya",
                arabic =
                    "\u0645\u064e\u0646\u0652 \u0646\u064e\u0633\u0650\u064a\u064e \u0635\u064e\u0644\u064e\u0627\u0629\u064b \u0623\u064e\u0648\u0652 \u0646\u064e\u0627\u0645\u064e \u0639\u064e\u0646\u0652\u0647\u064e\u0627 \u0641\u064e\u0643\u064e\u0641\u064e\u0651\u0627\u0631\u064e\u062a\u064f\u0647\u064e\u0627 " +
                        "\u0623\u064e\u0646\u0652 \u064a\u064f\u0635\u064e\u0644\u0650\u0651\u064a\u064e\u0647\u064e\u0627 \u0625\u0650\u0630\u064e\u0627 \u0630\u064e\u0643\u064e\u0631\u064e\u0647\u064e\u0627",
                body =
                    "“Barangsiapa lupa suatu shalat atau tertidur darinya, " +
                        "maka tebusannya adalah mengerjakannya ketika ia ingat.”",
                source = "HR. Muslim no. 684",
            ),
            Dalil(
                id = "bukhari-596-khandaq",
                kind = DalilKind.HADITH,
                title = "Nabi ﷺ sendiri mengqodho",
                body =
                    "Pada Perang Khandaq, Umar bin Khattab datang setelah " +
                        "matahari terbenam dan mengeluh belum sempat shalat Ashar. " +
                        "Nabi ﷺ bersabda: “Demi Allah, aku pun belum " +
                        "mengerjakannya.” Lalu beliau berwudhu, dan mereka shalat " +
                        "Ashar setelah matahari terbenam, kemudian Maghrib.",
                source = "HR. Bukhari no. 596, dari Jabir bin Abdullah",
                points =
                    listOf(
                        "Qodho benar-benar dikerjakan, bukan sekadar diniatkan.",
                        "Urutannya dijaga: Ashar dahulu, baru Maghrib.",
                    ),
            ),
            Dalil(
                id = "jumhur",
                kind = DalilKind.SCHOLAR,
                title = "Mayoritas ulama: wajib, walau bertahun-tahun",
                arabic = "\u0641\u064e\u0625\u0650\u0646\u0652 \u0643\u064e\u062b\u064f\u0631\u064e\u062a\u0652 \u0639\u064e\u0644\u064e\u064a\u0652\u0647\u0650 \u0627\u0644\u0652\u0641\u064e\u0648\u064e\u0627\u0626\u0650\u062a\u064f \u0648\u064e\u062c\u064e\u0628\u064e \u0639\u064e\u0644\u064e\u064a\u0652\u0647\u0650 \u0623\u064e\u0646\u0652 \u064a\u064e\u0642\u0652\u0636\u0650\u064a\u064e\u0647\u064e\u0627 \u0628\u0650\u062d\u064e\u064a\u0652\u062b\u064f \u0644\u064e\u0627 \u064a\u064e\u0634\u064f\u0642\u064f\u0651 \u0639\u064e\u0644\u064e\u064a\u0652\u0647\u0650 \u0641\u0650\u064a \u0646\u064e\u0641\u0652\u0633\u0650\u0647\u0650 \u0623\u064e\u0648\u0652 \u0623\u064e\u0647\u0652\u0644\u0650\u0647\u0650 \u0623\u064e\u0648\u0652 \u0645\u064e\u0627\u0644\u0650\u0647\u0650",
                body =
                    "Jumhur empat mazhab — Hanafi, Maliki, Syafi'i, dan Hanbali " +
                        "— mewajibkan qodho, baik ditinggal karena lupa, tertidur, " +
                        "maupun sengaja. Imam an-Nawawi (al-Majmu') dan Ibnu " +
                        "Qudamah (al-Mughni) menegaskan kewajiban itu tidak gugur " +
                        "karena banyaknya.",
                source = "Ibnu Taimiyah, Majmu' al-Fatawa",
                points =
                    listOf(
                        "Banyak bukan alasan untuk tidak mulai.",
                        "Tapi juga jangan sampai memberatkan hingga putus asa — " +
                            "itu batas yang disebut Ibnu Taimiyah.",
                    ),
            ),
            Dalil(
                id = "muslim-335-haid",
                kind = DalilKind.HADITH,
                title = "Haid dan nifas tidak menghasilkan utang shalat",
                arabic = "\u0643\u064e\u0627\u0646\u064e \u064a\u064f\u0635\u0650\u064a\u0628\u064f\u0646\u064e\u0627 \u0630\u064e\u0644\u0650\u0643\u064e \u0641\u064e\u0646\u064f\u0624\u0652\u0645\u064e\u0631\u064f \u0628\u0650\u0642\u064e\u0636\u064e\u0627\u0621\u0650 \u0627\u0644\u0635\u064e\u0651\u0648\u0652\u0645\u0650 \u0648\u064e\u0644\u064e\u0627 \u0646\u064f\u0624\u0652\u0645\u064e\u0631\u064f \u0628\u0650\u0642\u064e\u0636\u064e\u0627\u0621\u0650 \u0627\u0644\u0635\u064e\u0651\u0644\u064e\u0627\u0629\u0650",
                body =
                    "“Kami dahulu mengalami hal itu (haid), lalu kami diperintahkan " +
                        "mengqodho puasa, tetapi tidak diperintahkan mengqodho shalat.”",
                source = "HR. Bukhari no. 321 & Muslim no. 335, dari 'Aisyah",
                points = listOf("Karena itu hari haid dan nifas tidak dihitung sebagai utang di aplikasi ini."),
            ),
            Dalil(
                id = "ikhtilaf",
                kind = DalilKind.CONTEXT,
                title = "Ada pendapat lain, dan itu wajar",
                body =
                    "Ibnu Hazm az-Zahiri dan sebagian ulama berpendapat bahwa " +
                        "shalat yang sengaja ditinggalkan tidak wajib diqodho — " +
                        "cukup bertaubat dan memperbanyak amal saleh. Aplikasi " +
                        "ini mengikuti pendapat jumhur. Aplikasi ini alat bantu " +
                        "hitung, bukan pemutus hukum.",
                source = "Rumah Fiqih, “Benarkah Shalat yang Sengaja Ditinggalkan Tidak Perlu Diganti?”",
            ),
        )

    /**
     * Built the same way as intro, so the same trailing-space rule applies when editing.
     */
    val closing =
        "Yang sudah lewat bukan alasan untuk berhenti. Qodho adalah " +
            "bentuk syukur karena masih diberi umur untuk memperbaikinya."

    /**
     * There are three fragments here, so the first two each need a trailing space to keep the word
     * breaks.
     */
    val disclaimer =
        "SoldeMex adalah alat bantu hitung, bukan sumber fatwa. Hasilnya " +
            "bergantung pada data yang kamu isi. Untuk kasus khusus, " +
            "tanyakan kepada ustadz atau ulama yang kamu percaya."

    /**
     * This list stands apart from the cards' source fields and is not derived from them. Its
     * entries are worded and grouped differently, for example two hadith numbers in one entry, and
     * it names references that no card's source holds. Editing a card's source does not change
     * this list, so both must be updated together.
     */
    val sources =
        listOf(
            "QS. An-Nisa: 103",
            "HR. Bukhari no. 596, 597",
            "HR. Muslim no. 684",
            "HR. Bukhari no. 321 & Muslim no. 335",
            "al-Majmu' — Imam an-Nawawi",
            "al-Mughni — Ibnu Qudamah",
            "al-Inshaf — al-Mardawi",
            "Majmu' al-Fatawa — Ibnu Taimiyah",
        )
}
