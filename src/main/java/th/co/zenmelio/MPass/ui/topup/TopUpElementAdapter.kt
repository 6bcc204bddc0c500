/*
 * Lists the four top-up choices and reports a tapped row as a TopUpOption through the
 * onOptionSelected callback. A row's position picks both its element from the fixed list and the
 * option it sends, so the order of elements must match the when mapping.
 */
package th.co.zenmelio.MPass.ui.topup

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import th.co.zenmelio.MPass.R

class TopUpElementAdapter(val onOptionSelected: (TopUpOption) -> Unit) :
    RecyclerView.Adapter<TopUpElementViewHolder>() {


    private val qrCodeElement = TopUpElement(R.drawable.top_up_qr_code, title = "QR Code")
    private val barcodeElement = TopUpElement(R.drawable.top_up_barcode, title = "Barcode")
    private val creditElement = TopUpElement(R.drawable.top_up_credit, title = "บัตรเดบิต/เครดิต")
    private val otherElement = TopUpElement(R.drawable.top_up_qr_code, title = "ช่องทางอื่น ๆ", withoutImage = true)
    private val elements = listOf(qrCodeElement, barcodeElement, creditElement, otherElement)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopUpElementViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.top_up_element_item_row, parent, false)
        return TopUpElementViewHolder(view)
    }

    override fun onBindViewHolder(holder: TopUpElementViewHolder, position: Int) {
        val element = elements[position]
        // The last row, at position 3, is bound without an image; the element's own withoutImage
        // flag is not read here.
        holder.bind(element, position == 3)
        holder.view.findViewById<CardView>(R.id.cardViewElement).setOnClickListener {
            // Each index maps to one option, e.g. a tap on row 1 sends BARCODE.
            val topUpOption = when (position) {
                0 -> TopUpOption.QR_CODE
                1 -> TopUpOption.BARCODE
                2 -> TopUpOption.CREDIT
                3 -> TopUpOption.OTHER
                else -> throw IllegalAccessException()
            }
            onOptionSelected(topUpOption)
        }
    }

    override fun getItemCount() = elements.size
}
