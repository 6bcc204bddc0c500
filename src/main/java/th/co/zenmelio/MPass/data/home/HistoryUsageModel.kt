/*
 * Holds one usage-history entry with text fields and a whole-number price.
 */
package th.co.zenmelio.MPass.data.home

data class HistoryUsageModel(val date:String = "",val time:String = "",val name:String = "",val price :Int = 0)
