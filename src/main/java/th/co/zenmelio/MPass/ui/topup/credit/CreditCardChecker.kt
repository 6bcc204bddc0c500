/*
 * Static checks used by CreditCard: expiry and CVV are checked by length only, the card number by
 * the Luhn checksum.
 */
package th.co.zenmelio.MPass.ui.topup.credit

class CreditCardChecker {

    companion object {
        fun expired(expired: String) = expired.length == 4

        fun cvv(cvv: String) = cvv.length >= 3

        fun luhn(number: String): Boolean
        {
            val num = number.toNumber()
            if (num.isEmpty()) {
                return false
            }

            var sum = 0

            for (i in num.length - 1 downTo 0 step 2) {
                sum += num[i] - '0'
            }

            for (i in num.length - 2 downTo 0 step 2) {
                // Every second digit from the right is doubled, taking 9 off anything above 9;
                // "59" gives 9 + 1 = 10, which passes.
                sum += ((num[i] - '0') * 2).let { if(it > 9) it - 9 else it }
            }
            return (sum % 10) == 0
        }
    }

}
