/*
 * Extension functions that build and show MaterialDialog pop-ups: a plain list picker, one-button
 * alerts, a yes/no confirmation, a camera-or-gallery chooser and a card-name editor. Each
 * MaterialDialog function fills its views, wires click handlers, makes the dialog non-cancelable
 * so that only its own buttons close it, and calls show() last. Button handlers call dismiss()
 * before running the caller's code.
 */
package th.co.zenmelio.MPass.extension

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.list.listItems
import th.co.zenmelio.MPass.R
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.data.AlertTwoModel

/**
 * The callback gets the tapped item's position in items and its text.
 */
fun Context.createListDialog(items: List<String>, callback: (Int, String) -> Unit) {
    MaterialDialog(this).listItems(items = items) { _, index, text ->
        callback.invoke(index, text.toString())
    }.show()
}

fun MaterialDialog.showAlertMessage(alert: AlertModel) {
    // A dialog shown again keeps the view it was given; material-dialogs refuses a second one.
    if (view.contentLayout.customView == null) customView(R.layout.custom_view_dialog)
    view.setBackgroundResource(android.R.color.transparent)
    window?.setBackgroundDrawableResource(android.R.color.transparent)
    // message may be a literal String or an Int string resource id; any other type leaves the
    // layout's default text.
    if (alert.message is String) {
        findViewById<TextView>(R.id.tvMessage).text = alert.message
    } else if (alert.message is Int) {
        findViewById<TextView>(R.id.tvMessage).text =
            context.getString(alert.message)
    }
    // An actionName of 0 means no label resource, so the button keeps its label from the layout.
    if (alert.actionName != 0) {
        findViewById<Button>(R.id.btnClose).text = context.getString(alert.actionName)
    }
    findViewById<Button>(R.id.btnClose).setOnSingleClickListener {
        dismiss()
        alert.action?.let {
            // The action is not run directly after dismiss() but passed to delayFunction(150).
            delayFunction(150) { it.invoke() }
        }
    }
    cancelable(false)
    show()
}

/**
 * Attaches no custom view itself, so the dialog must already hold a view with tvMessage and
 * btnClose, such as one set up by showAlertMessage.
 */
fun MaterialDialog.showAlert(alert: AlertModel) {
    view.setBackgroundResource(android.R.color.transparent)
    window?.setBackgroundDrawableResource(android.R.color.transparent)
    if (alert.message is String) {
        findViewById<TextView>(R.id.tvMessage).text = alert.message
    } else if (alert.message is Int) {
        findViewById<TextView>(R.id.tvMessage).text =
            context.getString(alert.message)
    }
    if (alert.actionName != 0) {
        findViewById<Button>(R.id.btnClose).text = context.getString(alert.actionName)
    }
    findViewById<Button>(R.id.btnClose).setOnSingleClickListener {
        dismiss()
        alert.action?.let {
            delayFunction(150) { it.invoke() }
        }
    }
    cancelable(false)
    show()
}

fun MaterialDialog.showAlertMessageTwo(alert: AlertTwoModel) {
    customView(R.layout.custom_view_dialog_two)
    view.setBackgroundResource(android.R.color.transparent)
    window?.setBackgroundDrawableResource(android.R.color.transparent)
    findViewById<TextView>(R.id.tvMessage2).text = alert.message
    findViewById<Button>(R.id.btnYes).text = alert.actionName
    // invertType swaps the two button backgrounds; otherwise the layout's own backgrounds stay.
    if (alert.invertType) {
        findViewById<Button>(R.id.btnYes)
            .setBackgroundResource(R.drawable.background_corner_primary_invert)
        findViewById<Button>(R.id.btnNo)
            .setBackgroundResource(R.drawable.background_corner_primary)
    }
    // Both buttons get click handlers only when an action is given.
    alert.action?.let {
        findViewById<Button>(R.id.btnYes).setOnSingleClickListener {
            dismiss()
            delayFunction(150) { it.invoke() }
        }
        findViewById<Button>(R.id.btnNo).setOnSingleClickListener {
            dismiss()
        }
    }
    cancelable(false)
    show()
}

fun MaterialDialog.showSelectImageDialog(
    onCamera: () -> Unit,
    onGallery: () -> Unit
) {
    customView(R.layout.custom_view_dialog_profile)
    view.setBackgroundResource(android.R.color.transparent)
    window?.setBackgroundDrawableResource(android.R.color.transparent)
    findViewById<RelativeLayout>(R.id.btnCamera).setOnSingleClickListener {
        dismiss()
        onCamera()
    }
    findViewById<RelativeLayout>(R.id.btnGallery).setOnSingleClickListener {
        dismiss()
        onGallery()
    }
    findViewById<ImageView>(R.id.btnCloseProfile).setOnSingleClickListener {
        dismiss()
    }
    cancelable(false)
    show()
}

fun MaterialDialog.showEditCardNameDialog(
    name: String,
    unit: (String) -> Unit
) {
    customView(R.layout.custom_view_dialog_edit_card_name)
    view.setBackgroundResource(android.R.color.transparent)
    window?.setBackgroundDrawableResource(android.R.color.transparent)
    findViewById<EditText>(R.id.etCardName).setText(name)
    findViewById<Button>(R.id.btnEditNo).setOnSingleClickListener {
        dismiss()
    }
    findViewById<Button>(R.id.btnEditYes).setOnSingleClickListener {
        dismiss()
        // The text is read when Yes is tapped, not when the dialog opens, so user edits are
        // included, and surrounding whitespace is trimmed: "  Card 1 " becomes "Card 1".
        unit(findViewById<EditText>(R.id.etCardName).getString().trim())
    }
    cancelable(false)
    show()
}
