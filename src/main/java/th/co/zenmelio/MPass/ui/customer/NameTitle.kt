package th.co.zenmelio.MPass.ui.customer

/**
 * A concrete list type, so Gson can read the top-level array of name_title_th.json without a
 * TypeToken.
 */
class NameTitle : ArrayList<NameTitleItem>()
