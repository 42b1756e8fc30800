/*
 * Calls the block-planning SOAP service through ksoap2 and maps its replies into model lists or
 * strings. Connection must run first: it builds the shared transport from a server base address
 * and installs the login pair as the process's default authenticator. Each call method builds a
 * request object and sends it in a SOAP 1.1 envelope. It logs a fault instead of throwing, and
 * reads reply fields through getProperty, which turns missing or empty values into empty strings.
 */
package com.ixsalin.clinisys.planningbloc.webservice;

import static com.ixsalin.clinisys.planningbloc.param.Config.LOGIN_WSDL;
import static com.ixsalin.clinisys.planningbloc.param.Config.PASSWORD_WSDL;

import android.util.Log;

import com.ixsalin.clinisys.planningbloc.helper.DateFunction;
import com.ixsalin.clinisys.planningbloc.helper.MessageLog;
import com.ixsalin.clinisys.planningbloc.model.Acte;
import com.ixsalin.clinisys.planningbloc.model.DetailBonCmd;
import com.ixsalin.clinisys.planningbloc.model.Medecin;
import com.ixsalin.clinisys.planningbloc.model.ReservationBLOC;

import java.io.IOException;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * All members are static, so every caller shares one transport and one set of credentials, and
 * each call blocks the calling thread until the server answers.
 */
public class BlocWS {
    private static final String NAMESPACE = "http://service.dmi.ixsalin.com/";

    /**
     * Return the SOAP version
     */
    private static final int SOAP_VERSION = SoapEnvelope.VER11;
    /**
     * Starts with an empty URL, so a call made before Connection cannot reach the server and ends
     * in the catch blocks, giving an empty list or an error message.
     */
    public static HttpTransportSE	androidHttpTransportBloc = new HttpTransportSE("");

    /**
     * Replaces the shared transport with one aimed at the given base address followed by
     * /dmi-core/BlocWS?wsdl; every later call in this class uses it.
     */
    public static void Connection(String serveur_core){
            androidHttpTransportBloc	= new HttpTransportSE(serveur_core+"/dmi-core/BlocWS?wsdl");
            // Authenticator.setDefault is JVM-wide, so these credentials answer HTTP
            // authentication challenges for every connection in the process.
            // DossierSoinWSService.Connection installs an equivalent one, so the order of the two
            // calls does not change the login sent.
            Authenticator.setDefault(
                    new Authenticator(){
                        protected PasswordAuthentication getPasswordAuthentication() {
                            return new PasswordAuthentication(LOGIN_WSDL, PASSWORD_WSDL.toCharArray());
                        }
                    }
            );
    }
    //inputs => numbon(number),code_depot (string)
    public static ArrayList<DetailBonCmd> detailBonCmd(String numbon, String code_depot) {
        // Returns one DetailBonCmd per reply row for the given voucher number and depot. A fault,
        // a transport error or a parse error yields an empty list, and an error part-way through
        // yields the rows read so far.
        Log.e("detailBonCmd",numbon +" "+code_depot);
        ArrayList<DetailBonCmd> listItems = new ArrayList<>();
        SoapObject result;
        SoapObject fo;
        String methodOnWS = "detailBonCmd";
        SoapObject MET = new SoapObject(NAMESPACE, methodOnWS);

        MET.addProperty("numbon", numbon);
        MET.addProperty("code_depot", code_depot);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        MessageLog.MessageDebug(new Exception().getStackTrace(), MET.toString());
        envelope.setOutputSoapObject(MET);
        try{

            // Sends an empty SOAPAction, unlike VerifDispoMedecin, which sends the quoted action
            // built by getSoapAction.
            androidHttpTransportBloc.call("", envelope);

            // A fault is only logged, so the caller gets an empty list it cannot tell apart from a
            // reply with no rows.
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            }else{
                result = (SoapObject)envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));
                // Each top-level property of the reply is one row and must be a SoapObject;
                // anything else throws ClassCastException and ends the loop through the outer
                // catch.
                for (int cpt = 0; cpt < result.getPropertyCount(); cpt++) {
                    fo = (SoapObject)result.getProperty(cpt);
                    DetailBonCmd item = new DetailBonCmd();
                    item.setDesart(getProperty(fo, "desart"));
                    // Boolean.valueOf is true only for the text true in any case, so an empty or
                    // missing field reads as false.
                    item.setFodart(Boolean.valueOf(getProperty(fo, "fodart")));
                    item.setDatePer(getProperty(fo, "datPer"));
                    item.setHomologue(Boolean.valueOf(getProperty(fo, "homologue")));
                    item.setUtilis(getProperty(fo, "utilis"));
                    // The key fields sit in a nested mvtstoPK object. A failure here is printed
                    // and skipped, leaving codart, numbon and coddep unset on this item while the
                    // rest are still filled.
                    try {
                        SoapObject mvtstoPK = (SoapObject)fo.getProperty("mvtstoPK");
                        item.setCodart(getProperty(mvtstoPK, "codart"));
                        item.setNumbon(getProperty(mvtstoPK, "numbon"));
                        item.setCoddep(getProperty(mvtstoPK, "coddep"));
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    item.setNumBonDepot(getProperty(fo, "numBonDepot"));
                    item.setQteAnest(getProperty(fo, "qteAnest"));
                    item.setQtePans(getProperty(fo, "qtePans"));
                    item.setQuantite(getProperty(fo, "quantite"));
                    item.setReference(getProperty(fo, "reference"));

                    // Not guarded like mvtstoPK: if this lookup or cast throws, the outer catch
                    // ends the loop and only earlier rows are returned.
                    SoapObject facture = (SoapObject)fo.getProperty("facture");
                    item.setSatisf(getProperty(facture, "satisf"));

                    listItems.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listItems;
    }

    /**
     * Asks the service for the reservations matching the period, surgeon code and exam code, which
     * are sent by position as arg0 to arg3; any failure returns the rows built so far.
     */
    public static ArrayList<ReservationBLOC> VerifDispoMedecin(String dateDebut,String dateFin,String medecinCode,String codeExamen ) {
        ArrayList<ReservationBLOC> listItems = new ArrayList<ReservationBLOC>();
        SoapObject result;
        SoapObject fo;
        String methodOnWS = "VerifDispoMedecin";
        SoapObject MET = new SoapObject(NAMESPACE, methodOnWS);

        MET.addProperty("arg0", dateDebut);
        MET.addProperty("arg1", dateFin);
        MET.addProperty("arg2", medecinCode);
        MET.addProperty("arg3",codeExamen);

        MessageLog.MessageDebug(new Exception().getStackTrace(), MET.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(MET);
        try {
            // Sends the quoted NAMESPACE-plus-method action from getSoapAction rather than an
            // empty one.
            androidHttpTransportBloc.call(getSoapAction(methodOnWS), envelope);
            androidHttpTransportBloc.debug = true;
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {

                result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(result));
                for (int cpt = 0; cpt < result.getPropertyCount(); cpt++) {
                    ReservationBLOC item = new ReservationBLOC();
                    fo = (SoapObject) result.getProperty(cpt);

                    // The patient file is read two levels down, from exam and then numeroDossier.
                    // If a nested object cannot be read, this row throws and the catch returns
                    // only the rows built before it.
                    SoapObject acteBloc = (SoapObject) fo.getProperty("acteBloc");

                    SoapObject CodeMedecin = (SoapObject) fo.getProperty("codeMedecinChirurgien");
                    SoapObject exam = (SoapObject) fo.getProperty("exam");
                    SoapObject NUMDOS = (SoapObject) exam.getProperty("numeroDossier");
                    Acte acte = new Acte();
                    acte.setLiblele(getProperty(acteBloc, "liblele"));
                    item.setActeBloc(acte);

                    item.setDatePropose(getProperty(fo, "datePropose"));

                    item.setNomPatient(getProperty(fo, "nomPatient"));
                    item.setPrenom(getProperty(fo, "prenom"));
                    item.setNumDoss(getProperty(NUMDOS, "numDoss"));

                    Medecin medecinMed = new Medecin();
                    medecinMed.setNomMed(getProperty(CodeMedecin, "nomMed"));
                    item.setCodeMedecinChirurgien(medecinMed);
                    item.setObservation(getProperty(fo, "observation"));

                    // Sex arrives as boolean text: true in any case gives M, anything else,
                    // including an empty or missing field, gives F.
                    if (getProperty(NUMDOS, "sex").equalsIgnoreCase("true")) {
                        item.setSexe("M");
                    } else {
                        item.setSexe("F");
                    }

                    item.setCodeExamen(getProperty(fo, "codeExamen"));
                    item.setCodeActe(getProperty(fo, "codeActe"));
                    item.setEtat(getProperty(fo, "etat"));
                    // Age is derived by DateFunction.getAge from the birth-date text of the
                    // patient file.
                    item.setAge(DateFunction.getAge(getProperty(NUMDOS, "datNai")));
                    listItems.add(item);

                }
            }
        } catch (Exception e) {
            // Any failure is logged, and the list keeps only the rows completed before it.
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return listItems;
    }

    /**
     * Asks the service to transfer the patient file to the block for the given reservation and
     * requesting user. Returns the server's return text, the fault string on a fault, or the
     * exception message on an I/O or XML parse error; other exceptions, such as a failed cast of
     * the reply, reach the caller.
     */
    public static String DemandeTransferAuBloc(String numDos, String idReserbloc, String userDemande){
        String result = "";

        String methodOnWS = "DemandeTransferAuBloc";
        SoapObject PR = new SoapObject(NAMESPACE, methodOnWS);

        PR.addProperty("NumDos", numDos);
        PR.addProperty("id_Reserbloc", idReserbloc);
        PR.addProperty("user_demande", userDemande);

        MessageLog.MessageDebug(new Exception().getStackTrace(), PR.toString());
        SoapObject soap_result;

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(PR);
        try {
            androidHttpTransportBloc.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);

                result = str;
            }else{
                soap_result = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(soap_result));
                result = getProperty(soap_result, "return");
            }
        } catch (IOException e) {
            // getMessage may be null, so callers can receive null instead of text.
            result = e.getMessage();
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            result = e.getMessage();
        }
        return result;
    }

    /**
     * Reads one field as text and removes the anyType{} marker ksoap2 prints for empty elements,
     * so an empty element gives an empty string. A null object, a missing property or any other
     * exception also gives an empty string, so absent and empty fields look the same.
     */
    public static String getProperty(SoapObject soap, String property) {
        try {
            return soap.getProperty(property).toString().replace("anyType{}", "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds the SOAPAction as NAMESPACE followed by the method name, wrapped in double quotes;
     * for VerifDispoMedecin this is the namespace text ending in VerifDispoMedecin, with a quote
     * at each end.
     */
    public static String getSoapAction(String method) {
        return "\"" + NAMESPACE + method + "\"";
    }

}
