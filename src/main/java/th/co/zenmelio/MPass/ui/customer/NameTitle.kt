package th.co.zenmelio.MPass.ui.customer

/**
 * Every override only delegates to ArrayList, so lookup and removal match items by NameTitleItem
 * equality and behave exactly as ArrayList.
 */
class NameTitle : ArrayList<NameTitleItem>(){
    override fun contains(element: NameTitleItem): Boolean {
        return super.contains(element)
    }
    override val size: Int
        get() = super.size

    override fun indexOf(element: NameTitleItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: NameTitleItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: NameTitleItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): NameTitleItem {
        return super.removeAt(index)
    }
}
