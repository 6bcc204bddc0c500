/*
 * An ArrayList subtype holding CarBrandItem entries, usable wherever such a list is expected.
 */
package th.co.zenmelio.MPass.ui.car

class CarBrand : ArrayList<CarBrandItem>()
