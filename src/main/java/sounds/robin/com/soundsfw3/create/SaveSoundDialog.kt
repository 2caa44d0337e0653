/*
 * Dialog that asks for a name and imports the file returned by soundStore under it. Once the view
 * exists, a text watcher keeps Save enabled only while the trimmed input is not empty, and both
 * the Save button and the keyboard's Done action go through save(). save() swaps the button for a
 * progress view and runs the import on a background coroutine, using the file and the start and
 * end times from soundStore. It then returns to the main thread to run saveCallback and dismiss.
 * Cancel logs an analytics event and dismisses.
 */
package sounds.robin.com.soundsfw3.create

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.robinvanrodeman.sheep.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import sounds.robin.com.soundsfw3.manager.SoundManager

import util.requestFocusWithKeyboard

class SaveSoundDialog : DialogFragment() {

    private val soundStore by lazy { SoundStore.getInstance(requireContext().applicationContext) }
    /**
     * Each view lookup is lazy and goes through requireView(), so it only works from onViewCreated
     * on; touching one earlier throws.
     */
    val txtInput by lazy { requireView().findViewById<EditText>(R.id.txt_input) }
    val btnSave by lazy { requireView().findViewById<Button>(R.id.btn_save) }
    val btnCancel by lazy { requireView().findViewById<Button>(R.id.btn_cancel) }
    val prgLoading by lazy { requireView().findViewById<View>(R.id.prg_loading) }

    /**
     * Set by the caller; runs on the main thread after importSound returns, just before the dialog
     * dismisses.
     */
    var saveCallback: (() -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        // Save starts disabled because the field begins empty and the watcher only fires on later
        // edits.
        disableSaveButton()
        txtInput.requestFocusWithKeyboard()
    }

    override fun getTheme(): Int {
        return R.style.AppTheme_Dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.dialog_save_sound, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_MaterialComponents_Dialog_Alert)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    private fun disableSaveButton() {
        btnSave.isEnabled = false
    }

    private fun bindListeners() {
        txtInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Whitespace-only input counts as empty: "  " trims to length 0 and keeps Save
                // disabled. A null editable also counts as 0.
                val length = editable?.run { trim().length } ?: 0
                btnSave.isEnabled = length > 0
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        btnSave.setOnClickListener(::onSaveClicked)
        txtInput.setOnEditorActionListener(::onEditorAction)
        btnCancel.setOnClickListener(::onCancelClicked)
    }

    private fun onSaveClicked(view: View) {
        save()
    }

    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The visibility test matters because save() hides the button, so pressing Done again
        // while an import runs does nothing. Returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_DONE && btnSave.isEnabled && btnSave.visibility == View.VISIBLE) {
            save()
            return true
        }
        return false
    }

    private fun onCancelClicked(view: View) {
        Firebase.analytics.logEvent("create_sound_dialog_savedialog_cancel", null)
        dismiss()
    }

    private fun save() {
        prgLoading.visibility = View.VISIBLE
        // Hiding Save stops a second tap from starting another import.
        btnSave.visibility = View.GONE
        lifecycleScope.launch(Dispatchers.Default) {
            val file = soundStore.getFile()
            // The name is trimmed, matching the check that enabled Save.
            val name = txtInput.text.toString().trim()
            (SoundManager.Companion).getInstance(requireContext().applicationContext).importSound(file!!, name, soundStore.getStartTime(), soundStore.getEndTime())
            // The callback and the dismissal must run on the main thread. The analytics event is
            // logged back on the background dispatcher after this block finishes.
            withContext(Dispatchers.Main) {
                saveCallback?.invoke()
                dismiss()
            }
            Firebase.analytics.logEvent("create_sound_dialog_saved_custom", null)
        }
    }

}
