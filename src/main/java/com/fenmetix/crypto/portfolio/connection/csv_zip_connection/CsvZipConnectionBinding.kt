package com.fenmetix.crypto.portfolio.connection.csv_zip_connection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/** Views of fragment_csv_zip_connection (the connection hub's CSV / zip page), named as its callers reach them. */
class FragmentCsvZipConnectionBinding(
    private val rootView: ScrollView,
    val textTitle: TextView,
    val buttonsContainer: LinearLayout,
    val buttonImport: Button,
    val buttonAddAnother: Button,
    val textHelp: TextView,
    val textTemplate: TextView,
    val progress: ProgressBar,
    val buttonConnect: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCsvZipConnectionBinding {
            val root = inflater.inflate(R.layout.fragment_csv_zip_connection, parent, false)
            if (attachToParent) parent?.addView(root)
            return FragmentCsvZipConnectionBinding(
                root as ScrollView,
                root.findViewById(R.id.textCsvTitle),
                root.findViewById(R.id.buttonsContainer),
                root.findViewById(R.id.buttonCsvImport),
                root.findViewById(R.id.buttonCsvAddAnother),
                root.findViewById(R.id.textCsvHelp),
                root.findViewById(R.id.textCsvTemplate),
                root.findViewById(R.id.progressCsv),
                root.findViewById(R.id.buttonCsvConnect),
            )
        }
    }
}

/** One file row of the CSV / zip page (item_csv_zip_file), as CsvZipImportHandler reaches it. */
class ItemCsvZipFileBinding(
    private val rootView: LinearLayout,
    val fileIcon: ImageView,
    val fileName: TextView,
    val errorText: TextView,
    val progressBar: ProgressBar,
    val statusIcon: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemCsvZipFileBinding {
            val root = inflater.inflate(R.layout.item_csv_zip_file, parent, false)
            if (attachToParent) parent!!.addView(root)
            return ItemCsvZipFileBinding(
                root as LinearLayout,
                root.findViewById(R.id.csvFileIcon),
                root.findViewById(R.id.csvFileName),
                root.findViewById(R.id.csvFileError),
                root.findViewById(R.id.csvFileProgress),
                root.findViewById(R.id.csvFileStatus),
            )
        }
    }
}
