/*
 * Holds the account name and the two auth token types with their labels; the authenticator accepts
 * only these two types and maps each to its label.
 */
package com.ixsalin.clinisys.planningbloc.authenticator;

public class AccountGeneral {

    /**
     * Account name
     */
    public static final String ACCOUNT_NAME = "Clinisys";

    /**
     * Auth token types
     */
    public static final String AUTHTOKEN_TYPE_READ_ONLY = "Read only";
    public static final String AUTHTOKEN_TYPE_READ_ONLY_LABEL = "Read only access to an Clinisys account";

    public static final String AUTHTOKEN_TYPE_FULL_ACCESS = "Full access";
    public static final String AUTHTOKEN_TYPE_FULL_ACCESS_LABEL = "Full access to an Clinisys account";
}
