/*
 * Defines two customer kinds, each carrying its own Thai label string.
 */
package th.co.zenmelio.MPass.ui.edit

enum class CustomerType(val label:String) {
    Person("ชื่อ - นาสกุล"),
    Corporate("ชื่อ")
}
