/*
 * Holds a city-card user both as JSON read by Jackson, with unknown fields skipped, and as a Sugar
 * ORM row. Sub-accounts stay out of the user's table and are linked by foreignId: getSubAccounts
 * loads them lazily and save rewrites them before storing the user.
 */
package de.zenletor.smartcity.components.citycard.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.orm.SugarRecord
import com.orm.dsl.Ignore

@JsonIgnoreProperties(ignoreUnknown = true)
class CityCardUserModel : SugarRecord() {
    companion object {
        var ANONYM: String = "anonym"
    }

    @JsonProperty("firstName")
    var firstName: String? = null

    @JsonProperty("lastName")
    var lastName: String? = null

    /**
     * Null names print as the text null, so a user with only firstName "Ann" gets "Ann null".
     */
    val fullName: String get() = "$firstName $lastName"

    @JsonProperty("email")
    var email: String? = null

    @JsonProperty("emailToMigrate")
    var emailToMigrate: String? = null

    @JsonProperty("status")
    var status = "anonym"

    @JsonProperty("foreignId")
    var foreignId: Int = 0

    @JsonProperty("customerNumber")
    var customerNumber: String? = null

    @JsonProperty("isMainAccount")
    var isMainAccount = false

    @JsonProperty("isSubAccount")
    var isSubAccount = false

    @JsonProperty("mainAccountName")
    var mainAccountName: String? = null

    @JsonProperty("subAccounts")
    @Ignore
    private var subAccounts: ArrayList<SubAccount>? = null

    // Loads the sub-accounts belonging to this user from the database on first access
    fun getSubAccounts(): ArrayList<SubAccount> {
        // After the first query the list is cached, so later calls skip the database until
        // setSubAccounts replaces it.
        if (subAccounts == null) {
            val select = com.orm.query.Select(SubAccount::class.java)
            val condition = com.orm.query.Condition("PARENT_FOREIGN_ID")
            condition.eq(foreignId)
            select.where(condition)
            subAccounts = ArrayList(select.list())
        }
        return subAccounts ?: ArrayList()
    }

    fun setSubAccounts(subAccounts: ArrayList<SubAccount>) {
        this.subAccounts = subAccounts
    }

    override fun save(): Long {
        // Every SubAccount row is deleted, not only this user's, before the held list is saved in
        // one transaction.
        deleteAll(SubAccount::class.java)
        saveInTx(subAccounts)
        return super.save()
    }
}
