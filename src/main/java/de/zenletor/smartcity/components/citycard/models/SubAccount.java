/*
 * Holds one family account as read from JSON by Jackson and stored through SugarRecord, with
 * unknown JSON properties skipped. Each annotated field is bound under its own JSON name.
 * getFullName joins the first and last name for display, and the family adapter shows that name in
 * its rows.
 */
package de.zenletor.smartcity.components.citycard.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.orm.SugarRecord;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubAccount extends SugarRecord {

    @JsonProperty("customerNumber")
    private String customerNumber;

    @JsonProperty("email")
    private String email;

    @JsonProperty("emailToMigrate")
    private String emailToMigrate;

    @JsonProperty("firstName")
    private String firstName;

    /**
     * A foreignId missing from the JSON stays 0, since it is a primitive int.
     */
    @JsonProperty("foreignId")
    private int foreignId;

    /**
     * isMainAccount and isSubAccount are separate flags, and nothing here keeps them from both
     * being true or both false.
     */
    @JsonProperty("isMainAccount")
    private boolean isMainAccount;

    @JsonProperty("isSubAccount")
    private boolean isSubAccount;

    @JsonProperty("lastName")
    private String lastName;

    @JsonProperty("mainAccountName")
    private String mainAccountName;

    /**
     * The only field without an explicit JSON name.
     */
    private int parentForeignId;

    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailToMigrate() {
        return emailToMigrate;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getForeignId() {
        return foreignId;
    }

    public String getFullName() {
        // Joins the names with one space and no null check, so a first name "A" with no last name
        // gives "A null".
        return firstName + " " + lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMainAccountName() {
        return mainAccountName;
    }

    public int getParentForeignId() {
        return parentForeignId;
    }

    public boolean isMainAccount() {
        return isMainAccount;
    }

    public boolean isSubAccount() {
        return isSubAccount;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailToMigrate(String emailToMigrate) {
        this.emailToMigrate = emailToMigrate;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setForeignId(int foreignId) {
        this.foreignId = foreignId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMainAccount(boolean mainAccount) {
        isMainAccount = mainAccount;
    }

    public void setMainAccountName(String mainAccountName) {
        this.mainAccountName = mainAccountName;
    }

    public void setParentForeignId(int parentForeignId) {
        this.parentForeignId = parentForeignId;
    }

    public void setSubAccount(boolean subAccount) {
        isSubAccount = subAccount;
    }
}
