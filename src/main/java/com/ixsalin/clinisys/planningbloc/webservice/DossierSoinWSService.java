/*
 * Calls the care-file SOAP service through ksoap2 for login, the server date, coded values, the
 * doctor list and per-user menu and form access. Connection must run first: it points the shared
 * static transport at the service's WSDL path under the given base and installs the login pair as
 * the default HTTP authenticator. Every call method sends a SOAP 1.1 request and logs a fault or
 * exception instead of throwing, returning an empty or default result in that case. Most fields
 * are read through getProperty, which turns missing or empty values into empty strings.
 */
package com.ixsalin.clinisys.planningbloc.webservice;

import static com.ixsalin.clinisys.planningbloc.param.Config.LOGIN_WSDL;
import static com.ixsalin.clinisys.planningbloc.param.Config.PASSWORD_WSDL;

import com.ixsalin.clinisys.planningbloc.helper.MessageLog;
import com.ixsalin.clinisys.planningbloc.model.Acces;
import com.ixsalin.clinisys.planningbloc.model.Authentification;
import com.ixsalin.clinisys.planningbloc.model.Medecin;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DossierSoinWSService {
    public static final String NAMESPACE = "http://service.dmi.ixsalin.com/";
    /**
     * Return the SOAP version
     */
    public static final int SOAP_VERSION = SoapEnvelope.VER11;


    /**
     * Holds an empty URL until Connection replaces it, so calls made before then fail and come
     * back as empty results.
     */
    public static HttpTransportSE androidHttpTransportDS = new HttpTransportSE("");

    /**
     * Installs the same credentials as BlocWS.Connection in the JVM-wide default authenticator, so
     * whichever runs last leaves the same login in place.
     */
    public static void Connection(String serveur_core){
        androidHttpTransportDS	= new HttpTransportSE(serveur_core+"/dmi-core/DossierSoinWSService?wsdl");
        Authenticator.setDefault(
                new Authenticator(){
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(LOGIN_WSDL, PASSWORD_WSDL.toCharArray());
                    }
                }
        );
    }

    /**
     * Sends the login pair and copies the reply rows into one Authentification. That object is
     * returned even on a fault or failure, so callers must check its fields rather than test for
     * null.
     */
    public static Authentification GetAuthentification(String login, String password) {
        String methodOnWS = "Authentification";
        SoapObject MET;
        Authentification authentification = new Authentification();
        // The outer try covers only building the request; the inner one catches failures of the
        // call and of the parsing.
        try {

            MET = new SoapObject(NAMESPACE, methodOnWS);
            MET.addProperty("username", login);
            MET.addProperty("password", password);

            SoapObject result;
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
            envelope.setOutputSoapObject(MET);
            try {

                androidHttpTransportDS.call("", envelope);

                // A fault is only logged and leaves the returned object unfilled.
                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    MessageLog.MessageError(new Exception().getStackTrace(), str);
                } else {
                    result = (SoapObject)envelope.bodyIn;
                    // the response carries the user's password, so only the entry count is logged
                    MessageLog.MessageDebug(new Exception().getStackTrace(),
                            result == null ? "null" : "Authentification: " + result.getPropertyCount());
                    // Each row overwrites the same object, so with several rows only the last
                    // one's values remain.
                    for (int cpt = 0; cpt < result.getPropertyCount(); cpt++) {
                        SoapObject row = (SoapObject)result.getProperty(cpt);
                        // Fields are read with toString rather than getProperty, so an empty
                        // element arrives as the text anyType{}. A missing field throws, which
                        // keeps the fields already set and skips the rest.
                        authentification.setActif(row.getProperty("actif").toString());
                        // Description and Grp are both filled from the grp field.
                        authentification.setDescription(row.getProperty("grp").toString());
                        authentification.setGrp(row.getProperty("grp").toString());
                        authentification.setMatricule((row.getProperty("matricule").toString()));
                        authentification.setNatureUserDS((row.getProperty("natureUserDS").toString()));
                        authentification.setPassWord(row.getProperty("passWord").toString());
                        authentification.setUserName(row.getProperty("userName").toString());
                        authentification.setCodeMedecinInfirmier(row.getProperty("codeMedecinInfirmier").toString());
                    }
                }
            } catch (Exception e) {
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return authentification;
    }

    /**
     * Sends a request with no parameters and returns the service's return text, or an empty string
     * on a fault or exception.
     */
    public static String GetFullDate() {
        String methodOnWS = "GetFullDate";
        SoapObject MET;
        String result = "";
        try {

            MET = new SoapObject(NAMESPACE, methodOnWS);

            SoapObject result_soap;

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
            envelope.setOutputSoapObject(MET);
            try {

                androidHttpTransportDS.call("", envelope);

                if (envelope.bodyIn instanceof SoapFault) {
                    String str = ((SoapFault) envelope.bodyIn).faultstring;
                    MessageLog.MessageError(new Exception().getStackTrace(), str);
                } else {
                    result_soap = (SoapObject)envelope.bodyIn;
                    MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result_soap));

                    result =getProperty(result_soap, "return");

                }
            } catch (Exception e) {
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return result;
    }



    /**
     * Looks up a value by code. valeur keeps the last row's value, so zero rows, a fault or an
     * error give an empty string.
     */
    public static String findByCode(String code) {
        String methodOnWS = "findByCode";
        SoapObject MET = new SoapObject(NAMESPACE, methodOnWS);
        MET.addProperty("code", code);
        SoapObject result_soap;
        String valeur = "";
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(MET);
        try {

            androidHttpTransportDS.call("", envelope);

            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                result_soap = (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result_soap));
                for (int cpt = 0; cpt < result_soap.getPropertyCount(); cpt++) {
                    SoapObject row = (SoapObject)result_soap.getProperty(cpt);
                    // Unlike getProperty, a missing valeur throws here, and the catch keeps
                    // whatever earlier rows set.
                    valeur =row.getProperty("valeur").toString().replace("anyType{}", "");
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return valeur;
    }


    /**
     * Maps each reply row to a Medecin. Failures are logged, and the list holds the doctors built
     * before the failure.
     */
    public static ArrayList<Medecin> getAllMedecin() {
        ArrayList<Medecin> listItems = new ArrayList<>();
        SoapObject result;
        String methodOnWS = "getAllMedecin";
        SoapObject MET;

        MET = new SoapObject(NAMESPACE, methodOnWS);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(MET);
        try {

            androidHttpTransportDS.call("", envelope);

            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                result = (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int cpt = 0; cpt < result.getPropertyCount(); cpt++) {
                    SoapObject fo = (SoapObject)result.getProperty(cpt);
                    Medecin item = new Medecin();


                    // Boolean.valueOf gives true only for the text true in any case, so an empty
                    // or missing actif reads as false.
                    item.setActif(Boolean.valueOf(getProperty(fo, "actif")));

                    item.setAdresse(getProperty(fo, "adresse"));

                    item.setCabinet(getProperty(fo, "cabinet"));

                    item.setCodMed(getProperty(fo, "codMed"));
                    item.setNomMed(getProperty(fo, "nomMed"));
                    // The speciality is a nested spec object; if it cannot be read, codSpec and
                    // libSpec stay unset and the doctor is still added.
                    try {
                        SoapObject spec = (SoapObject)fo.getProperty("spec");
                        item.setCodSpec(getProperty(spec, "codSpec"));
                        item.setLibSpec(getProperty(spec, "libSpec"));
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    item.setTelAut(getProperty(fo, "telAut"));

                    item.setTelBur(getProperty(fo, "telBur"));

                    item.setTelDom(getProperty(fo, "telDom"));

                    item.setTypMed(getProperty(fo, "typMed"));
                    listItems.add(item);
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return listItems;
    }

    /**
     * Returns the menu access entries for a user, one Acces per row holding its control key,
     * control name and visibility.
     */
    public static ArrayList<Acces> getAccessMenuByUser(String user) {
        ArrayList<Acces> listItems = new ArrayList<>();

        SoapObject result;

        String methodOnWS = "getAccessMenuByUser";
        SoapObject MET;

        MET = new SoapObject(NAMESPACE, methodOnWS);
        MET.addProperty("user", user);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(MET);
        try {

            androidHttpTransportDS.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                result = (SoapObject)envelope.bodyIn;

                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int cpt = 0; cpt < result.getPropertyCount(); cpt++) {
                    SoapObject fo = (SoapObject)result.getProperty(cpt);
                    Acces item = new Acces();
                    // The key object is not guarded, so a row without viewAccesMenuFormPK ends the
                    // loop through the outer catch and drops the remaining rows.
                    SoapObject viewAccesMenuFormPK = (SoapObject)fo.getProperty("viewAccesMenuFormPK");
                    item.setControl(getProperty(viewAccesMenuFormPK, "control"));
                    item.setNomcontrol(getProperty(viewAccesMenuFormPK, "nomcontrol"));
                    // visible is true only for the text true in any case; an empty or missing
                    // field gives false.
                    item.setVisible(Boolean.valueOf(getProperty(fo, "visible")));
                    listItems.add(item);
                }
            }
        }  catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return listItems;
    }

    /**
     * Uses the same request shape and row mapping as getAccessMenuByUser, but calls the
     * getAccessFormByUser operation; these rows also carry their key in viewAccesMenuFormPK.
     */
    public static  ArrayList<Acces> getAccessFormByUser(String user) {
        ArrayList<Acces> listItems = new ArrayList<>();

        SoapObject result;

        String methodOnWS = "getAccessFormByUser";
        SoapObject MET;

        MET = new SoapObject(NAMESPACE, methodOnWS);
        MET.addProperty("user", user);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(MET);
        try {

            androidHttpTransportDS.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                result = (SoapObject)envelope.bodyIn;

                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));

                for (int cpt = 0; cpt < result.getPropertyCount(); cpt++) {
                    SoapObject fo = (SoapObject)result.getProperty(cpt);
                    Acces item = new Acces();

                    SoapObject viewAccesMenuFormPK = (SoapObject)fo.getProperty("viewAccesMenuFormPK");
                    item.setControl(getProperty(viewAccesMenuFormPK, "control"));
                    item.setNomcontrol(getProperty(viewAccesMenuFormPK, "nomcontrol"));

                    item.setVisible(Boolean.valueOf(getProperty(fo, "visible")));
                    listItems.add(item);
                }
            }
        }  catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return listItems;
    }

    /**
     * Same as BlocWS.getProperty: returns the field's text with ksoap2's anyType{} empty-element
     * marker removed. It returns an empty string for a null object, a missing property or any
     * other exception.
     */
    public static String getProperty(SoapObject soap, String property) {
        try {
            return soap.getProperty(property).toString().replace("anyType{}", "");
        }
        catch (Exception e) {
            e.printStackTrace();

            return "";
        }
    }
}
