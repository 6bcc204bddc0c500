package th.co.zenmelio.MPass.ui.address

/**
 * Every override only calls super, so this behaves exactly like ArrayList<ProvinceItem>. contains,
 * indexOf and remove use data-class equality.
 */
class Province : ArrayList<ProvinceItem>(){
    override val size: Int
        get() = super.size

    override fun contains(element: ProvinceItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: ProvinceItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ProvinceItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: ProvinceItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): ProvinceItem {
        return super.removeAt(index)
    }
}
