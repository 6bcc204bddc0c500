/*
 * An ArrayList subtype holding CarColorItem entries, usable wherever such a list is expected.
 */
package th.co.zenmelio.MPass.ui.car

class CarColor : ArrayList<CarColorItem>()
