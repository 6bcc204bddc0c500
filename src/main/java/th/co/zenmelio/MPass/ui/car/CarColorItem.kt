/*
 * Immutable record of one car color: its description and id, creator and modifier names, and their
 * dates kept as plain strings, plus an integer revision number.
 */
package th.co.zenmelio.MPass.ui.car

data class CarColorItem (val colorsdesc : String,
                         val colorsid : String,
                         val created_by : String,
                         val created_date : String,
                         val modified_by : String,
                         val modified_date : String,
                         val revision_no : Int
)
