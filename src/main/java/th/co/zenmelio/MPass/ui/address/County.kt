/*
 * Concrete list type that Gson fills from county.json with CountyItem entries.
 */
package th.co.zenmelio.MPass.ui.address

class County : ArrayList<CountyItem>()
