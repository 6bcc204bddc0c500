/*
 * Gson can parse a top-level JSON array of inventory items straight into this type.
 */
package th.co.zenmelio.MPass.data.inventory

class CheckInventoryResponse: ArrayList<CheckInventoryResponseItem>()
