/*
 * Holds the fields of a customer creation request that Gson turns into JSON. Each @SerializedName
 * fixes the key that is sent, and the keys mix snake_case and camelCase. Renaming a property
 * therefore keeps its JSON key, but each annotation string must match exactly.
 */
package th.co.zenmelio.MPass.data.customer

import com.google.gson.annotations.SerializedName

/**
 * deviceStatus defaults to "N", and type defaults to CreateType.EXISTING, which sends 1; passing
 * CreateType.NEW_USER sends 2. With Gson's default settings, a null cidImage or image is left out
 * of the JSON.
 */
data class CreateCustomerRequest(
    @SerializedName("address")
    val address: String,

    @SerializedName("birthDate")
    val birthDate: String,

    @SerializedName("branch_for_device")
    val branchForDevice: String,

    @SerializedName("brand")
    val brand: String,

    @SerializedName("cid")
    val cid: String,

    @SerializedName("cid_image")
    val cidImage: String?,

    @SerializedName("city")
    val city: String,

    @SerializedName("color")
    val color: String,

    @SerializedName("device_status")
    val deviceStatus: String = "N",

    @SerializedName("district")
    val district: String,

    @SerializedName("email")
    val email: String,

    @SerializedName("firstname")
    val firstname: String,

    @SerializedName("image")
    val image: String?,

    @SerializedName("lastname")
    val lastname: String,

    @SerializedName("lpn")
    val lpn: String,

    @SerializedName("lpn_city")
    val lpnCity: String,

    @SerializedName("phone")
    val phone: String,

    @SerializedName("prefix")
    val prefix: String,

    @SerializedName("register_date")
    val registerDate: String,

    @SerializedName("ship_address")
    val shipAddress: String,

    @SerializedName("subDistrict")
    val subDistrict: String,

    @SerializedName("type")
    val type: Int = CreateType.EXISTING,

    @SerializedName("zipcode")
    val zipCode: String
)
