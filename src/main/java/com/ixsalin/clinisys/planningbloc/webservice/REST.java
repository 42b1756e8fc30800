/*
 * Relative endpoint paths under /dmi-core-rest/api, shared as static strings.
 */
package com.ixsalin.clinisys.planningbloc.webservice;

public class REST {
    public static String DEMANDE_TRANSFER_BLOC = "/dmi-core-rest/api/demandeTransferBloc";
    /**
     * Unlike the transfer path, this ends with a slash.
     */
    public static String DETAILEXAM = "/dmi-core-rest/api/champtraces/";
}
