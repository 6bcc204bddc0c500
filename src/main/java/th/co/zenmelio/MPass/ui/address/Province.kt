package th.co.zenmelio.MPass.ui.address

/**
 * A concrete list type, so Gson can read the top-level array of province.json without a TypeToken.
 */
class Province : ArrayList<ProvinceItem>()
