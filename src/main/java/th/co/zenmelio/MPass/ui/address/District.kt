/*
 * Concrete list type that Gson fills from district.json for findDistrict and findPostcode.
 */
package th.co.zenmelio.MPass.ui.address

class District : ArrayList<DistrictItem>()
