/*
 * Wraps a SOAP web service for operating-block planning: each static method builds a request
 * element in NAMESPACE, sends it through the shared androidHttpTransportMES transport, and turns
 * the reply into model objects or a result string. Connection must run first, because it replaces
 * the transport, which starts with an empty URL, and installs the process-wide HTTP authenticator.
 * Readers walk the children of envelope.bodyIn and copy named or indexed fields through
 * getProperty, which turns absent or empty values into empty strings. SOAP faults and caught
 * exceptions are logged or printed rather than thrown, so callers get an empty or partly filled
 * list, a default object or an empty string instead of an error.
 */
package com.ixsalin.clinisys.planningbloc.webservice;

import com.ixsalin.clinisys.planningbloc.helper.DateFunction;
import com.ixsalin.clinisys.planningbloc.helper.MessageLog;
import com.ixsalin.clinisys.planningbloc.model.Acte;
import com.ixsalin.clinisys.planningbloc.model.ActeBloc;
import com.ixsalin.clinisys.planningbloc.model.Bloc;
import com.ixsalin.clinisys.planningbloc.model.Client;
import com.ixsalin.clinisys.planningbloc.model.DetailBloc;
import com.ixsalin.clinisys.planningbloc.model.DetailVoieBoite;
import com.ixsalin.clinisys.planningbloc.model.DetailsReservationBlocPK;
import com.ixsalin.clinisys.planningbloc.model.Gas;
import com.ixsalin.clinisys.planningbloc.model.Interv;
import com.ixsalin.clinisys.planningbloc.model.IntervGas;
import com.ixsalin.clinisys.planningbloc.model.Intervenants;
import com.ixsalin.clinisys.planningbloc.model.Medecin;
import com.ixsalin.clinisys.planningbloc.model.NatureActe;
import com.ixsalin.clinisys.planningbloc.model.Reservation;
import com.ixsalin.clinisys.planningbloc.model.ReservationBLOC;
import com.ixsalin.clinisys.planningbloc.model.Salle;

import java.io.IOException;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceMedecinEventsService {

    /**
     * Namespace of every request element and of every type mapping registered on an envelope;
     * getSoapAction also puts it in front of a method name.
     */
    public static final String NAMESPACE = "http://service.dmi.ixsalin.com/";

    /**
     * Selects SOAP 1.1 envelopes. Several writing methods further down name SoapEnvelope.VER11
     * directly, which is the same value.
     */
    public static final int SOAP_VERSION = SoapEnvelope.VER11;
    /**
     * Shared by every call in this class and replaced by Connection. Its starting empty URL cannot
     * reach a server, so a call made before Connection fails inside its try and yields that
     * method's default result: an empty list, an empty object or an empty string.
     */
    public static HttpTransportSE androidHttpTransportMES = new HttpTransportSE("");

    /**
     * Points the shared transport at the service under ip and sets the JVM-wide default
     * Authenticator, so any java.net connection in the process that is challenged for credentials
     * receives this one account. ip must hold the scheme and host (and port if any), since only
     * the path /dmi-core/WebServiceMedecinEventsService?wsdl is appended to it. Calling it again
     * replaces both the transport and the authenticator.
     */
    public static void Connection(String ip) {
        androidHttpTransportMES = new HttpTransportSE(ip + "/dmi-core/WebServiceMedecinEventsService?wsdl");
        Authenticator.setDefault(new Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                String username = "adminWS";
                String password = "CHANGE_ME";
                return new PasswordAuthentication(username, password.toCharArray());
            }
        });

    }
    /**
     * Fetches the blocs open to login, sent as arg0, and builds one Bloc per child of the reply.
     * The four flags go through Boolean.valueOf, so only the text true, in any case, gives true; a
     * missing flag reads as false.
     */
    public static ArrayList<Bloc> getListBlocOfUser(String login)  {

        ArrayList<Bloc> models = new ArrayList<Bloc>();
        // Every call here follows one pattern: a request element named after the server operation
        // in NAMESPACE, its arguments added as child properties in insertion order, a SOAP 1.1
        // serialization envelope around it, then a call on the shared transport.
        SoapObject request = new SoapObject(NAMESPACE, "getListBlocOfUser");
        request.addProperty("arg0", login);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {

            // The SOAP action is empty, so the operation is identified only by the request
            // element's name. Network and parse errors thrown here land in the catch below,
            // leaving models empty.
            androidHttpTransportMES.call("", envelope);
            // A server fault arrives as a SoapFault in bodyIn rather than as an exception; it is
            // logged and the method still returns the list, which is empty at that point.
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                // The new Exception is never thrown; it only supplies the current call stack to
                // MessageLog so the log can point at this method.
                MessageLog.MessageError(new Exception().getStackTrace(), err);

            } else {
                // The body's children are the returned items, one per index. A child that is not a
                // complex element makes the cast fail, and the outer catch then ends the loop, so
                // the list returned holds only the Blocs read before it.
                SoapObject list = (SoapObject) envelope.bodyIn;
                // Logged before parsing, so a reply that later fails to parse is still visible in
                // the debug output.
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                for (int i = 0; i < list.getPropertyCount(); i++) {
                    SoapObject sb = (SoapObject) list.getProperty(i);

                    Bloc bloc = new Bloc();
                    bloc.setBlocageAnesthesie(Boolean.valueOf(getProperty(sb, "blocageAnesthesie")));
                    bloc.setBlocageSterilisation(Boolean.valueOf(getProperty(sb, "blocageSterilisation")));
                    bloc.setCodBloc(getProperty(sb, "codBloc"));
                    bloc.setLibBloc(getProperty(sb, "libBloc"));
                    bloc.setNumIntv(getProperty(sb, "numIntv"));
                    bloc.setPa1(getProperty(sb, "pa1"));
                    bloc.setPa2(getProperty(sb, "pa2"));
                    bloc.setPrestationAuto(Boolean.valueOf(getProperty(sb, "prestationAuto")));
                    bloc.setVisible(Boolean.valueOf(getProperty(sb, "visible")));
                    models.add(bloc);

                }
            }
        } catch (Exception e) {
            // Any failure, including one in the middle of the loop, is logged and swallowed here;
            // a caller cannot tell a failed call from an empty result.
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return models;

    }

    /**
     * Lists the rooms of a bloc. The argument is sent under the name bloc rather than arg0. Each
     * room keeps its designation at the top level of its element and its key fields inside a
     * nested sallesPK element.
     */
    public static ArrayList<Salle> findAllSalleByBloc(String codBloc)  {

        ArrayList<Salle> models = new ArrayList<Salle>();
        SoapObject request = new SoapObject(NAMESPACE, "findAllSalleByBloc");
        request.addProperty("bloc", codBloc);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);

            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                for (int i = 0; i < list.getPropertyCount(); i++) {
                    SoapObject sb = (SoapObject) list.getProperty(i);

                    Salle salle = new Salle();
                    salle.setDesignation(getProperty(sb, "designation"));

                    // A sallesPK that is not a complex element makes the cast fail and the outer
                    // catch ends the loop; a null one only gives empty codes, because getProperty
                    // returns an empty string for a null parent.
                    SoapObject salles = (SoapObject) sb.getProperty("sallesPK");
                    salle.setCodBloc(getProperty(salles, "codBloc"));
                    // The server's field is named salle and is stored as the room code.
                    salle.setCodeSalle(getProperty(salles, "salle"));

                    models.add(salle);

                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return models;

    }

    /**
     * The bloc code and the day are passed through unchanged as arg0 and arg1, so the day's format
     * is whatever the server accepts.
     */
    public static ArrayList<Reservation> getListReservationBlocByDate(String codBloc, String date) {

        ArrayList<Reservation> models = new ArrayList<Reservation>();
        SoapObject request = new SoapObject(NAMESPACE, "getListReservationBlocByDate");
        request.addProperty("arg0", codBloc);
        request.addProperty("arg1", date);

        // The request is logged before sending, so the bloc code and date actually sent appear in
        // the debug output even when the call fails.
        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {

                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);
            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                // Each child is one reservation row; rows are added in the order the server
                // returns them.
                for (int i = 0; i < list.getPropertyCount(); i++) {
                    SoapObject sb = (SoapObject) list.getProperty(i);

                    Reservation reservation = new Reservation();
                    // Fields are read by position, not by name, so this mapping depends on the
                    // server's element order: index 0 is the label, 1 the reservation date, 2 and
                    // 3 the start and end hours, and so on up to 26 for the transfer. An index
                    // past the end gives an empty string rather than an error.
                    reservation.setLiblele(getProperty(sb, 0));
                    reservation.setDate_Reservation(getProperty(sb, 1));
                    reservation.setHeure_Debut(getProperty(sb, 2));
                    reservation.setHeure_Fin(getProperty(sb, 3));
                    reservation.setSalle(getProperty(sb, 4));
                    reservation.setNum_Bon_Com_Ph(getProperty(sb, 5));
                    // Indices 6, 7 and 22 are flags; Boolean.valueOf turns anything but the text
                    // true, in any case, into false, including an empty or absent value.
                    reservation.setEtatbon(Boolean.valueOf(getProperty(sb, 6)));
                    reservation.setValider(Boolean.valueOf(getProperty(sb, 7)));
                    reservation.setId(getProperty(sb, 8));
                    reservation.setNomPatient(getProperty(sb, 9));
                    reservation.setNumDoss(getProperty(sb, 10));
                    reservation.setNumcha(getProperty(sb, 11));
                    reservation.setCode_Examen(getProperty(sb, 12));
                    reservation.setCode_Acte(getProperty(sb, 13));
                    reservation.setCode_Medecin_Chirurgien(getProperty(sb, 14));
                    reservation.setChirurgien(getProperty(sb, 15));
                    reservation.setCode_Medecin_Réanimateur(getProperty(sb, 16));
                    reservation.setNomReanimateur(getProperty(sb, 17));
                    reservation.setDatNai(getProperty(sb, 18));
                    reservation.setLibBloc(getProperty(sb, 19));
                    reservation.setNomAnesthesiste(getProperty(sb, 20));
                    reservation.setNomPanseur(getProperty(sb, 21));
                    reservation.setNature_acte(Boolean.valueOf(getProperty(sb, 22)));
                    reservation.setKc(getProperty(sb, 23));
                    reservation.setIdRes(getProperty(sb, 24));
                    reservation.setEtat(getProperty(sb, 25));
                    reservation.setTransfert(getProperty(sb, 26));
                    // Height starts at 0 for every reservation read here.
                    reservation.setHeight(0);

                    // Both dates are derived from the hour strings read at indices 2 and 3,
                    // through DateFunction.getDateCalender, so they depend on those positions
                    // holding text that this helper accepts; they must be set after the hours.
                    reservation.setDateDebut(DateFunction.getDateCalender(reservation.getHeure_Debut()));
                    reservation.setDateFin(DateFunction.getDateCalender(reservation.getHeure_Fin()));


                    models.add(reservation);

                }
            }
        } catch (Exception e) {
            // A failure here keeps the rows already added, so the caller may receive a partial
            // day.
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return models;

    }

    /**
     * Lists the acts of a bloc for one nature. Each child maps to an Acte with the same eight
     * fields, read the same way, as in getAllAutreActe.
     */
    public static ArrayList<Acte> getAllOperation(String codeBloc, String codeNature) {

        ArrayList<Acte> models = new ArrayList<Acte>();
        SoapObject request = new SoapObject(NAMESPACE, "getAllOperation");
        // The arguments are named bloc and nature rather than the arg-numbered names used by
        // several other operations here.
        request.addProperty("bloc", codeBloc);
        request.addProperty("nature", codeNature);
        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);
            } else {

                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                for (int i = 0; i < list.getPropertyCount(); i++) {
                    Acte sb = new Acte();

                    // The Acte is added only after all its fields are set, so a child that fails
                    // the cast leaves no half-filled act in the list.
                    SoapObject acte = (SoapObject) list.getProperty(i);

                    // actif and usefeuilleAnesth become false when absent or not the text true.
                    sb.setActif(Boolean.valueOf(getProperty(acte, "actif")));
                    sb.setBloc(getProperty(acte, "bloc"));
                    sb.setCode(getProperty(acte, "code"));
                    sb.setKc(getProperty(acte, "kc"));
                    sb.setLiblele(getProperty(acte, "liblele"));
                    sb.setNature(getProperty(acte, "nature"));
                    sb.setType(getProperty(acte, "type"));
                    sb.setUsefeuilleAnesth(Boolean.valueOf(getProperty(acte, "usefeuilleAnesth")));

                    models.add(sb);

                }

            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return models;

    }

    /**
     * Reads the reply exactly as getAllOperation does, but the request carries no argument at all.
     */
    public static ArrayList<Acte> getAllAutreActe() {

        ArrayList<Acte> models = new ArrayList<Acte>();
        SoapObject request = new SoapObject(NAMESPACE, "getAllAutreActe");

        // With no argument, the logged request shows only the operation element.
        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);
            } else {

                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                for (int i = 0; i < list.getPropertyCount(); i++) {
                    Acte sb = new Acte();

                    SoapObject acte = (SoapObject) list.getProperty(i);

                    sb.setActif(Boolean.valueOf(getProperty(acte, "actif")));
                    sb.setBloc(getProperty(acte, "bloc"));
                    sb.setCode(getProperty(acte, "code"));
                    sb.setKc(getProperty(acte, "kc"));
                    sb.setLiblele(getProperty(acte, "liblele"));
                    sb.setNature(getProperty(acte, "nature"));
                    sb.setType(getProperty(acte, "type"));
                    sb.setUsefeuilleAnesth(Boolean.valueOf(getProperty(acte, "usefeuilleAnesth")));

                    models.add(sb);

                }

            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return models;

    }

    /**
     * Lists reservation requests of a bloc. Each child carries nested acteBloc,
     * codeMedecinChirurgien and exam elements; the exam branch in turn holds numeroDossier for the
     * admission data and numCha for the room.
     */
    public static ArrayList<ReservationBLOC> getListDemandeReservationBloc(String codBloc, String typeDemande, String toDate) {

        ArrayList<ReservationBLOC> models = new ArrayList<ReservationBLOC>();
        SoapObject request = new SoapObject(NAMESPACE, "getListDemandeReservationBloc");
        // arg0 to arg2 carry the bloc code, the request type and the end date, passed through as
        // given.
        request.addProperty("arg0", codBloc);
        request.addProperty("arg1", typeDemande);
        request.addProperty("arg2", toDate);

        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);

            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                for (int i = 0; i < list.getPropertyCount(); i++) {
                    ReservationBLOC sb = new ReservationBLOC();

                    SoapObject pm = (SoapObject) list.getProperty(i);

                    // These two lookups sit outside the inner try, so a child where they fail ends
                    // the whole loop through the outer catch, while a missing exam branch is
                    // tolerated below.
                    SoapObject acte_bloc = (SoapObject) pm.getProperty("acteBloc");
                    SoapObject codeMedeinChirurgien = (SoapObject) pm.getProperty("codeMedecinChirurgien");
                    SoapObject admission = null;
                    SoapObject chambre = null;
                    SoapObject examen = null;

                    // If exam or one of its children cannot be read, the trace is printed and
                    // admission or chambre stays null; the reads below then get empty strings from
                    // getProperty instead of failing.
                    try {
                        examen = (SoapObject) pm.getProperty("exam");
                        admission = (SoapObject) examen.getProperty("numeroDossier");
                        chambre = (SoapObject) examen.getProperty("numCha");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only the act's label is kept; this Acte carries no code or nature.
                    Acte ac = new Acte();
                    ac.setLiblele(getProperty(acte_bloc, "liblele"));
                    sb.setActeBloc(ac);
                    sb.setDatePropose(getProperty(pm, "datePropose"));
                    sb.setNomPatient(getProperty(pm, "nomPatient"));
                    sb.setPrenom(getProperty(pm, "prenom"));
                    // numDoss and numCha come from the nested admission and room elements, not
                    // from the request row itself.
                    sb.setNumDoss(getProperty(admission, "numDoss"));
                    sb.setNumCha(getProperty(chambre, "numCha"));
                    Medecin medecin = new Medecin();
                    medecin.setNomMed(getProperty(codeMedeinChirurgien, "nomMed"));
                    sb.setCodeMedecinChirurgien(medecin);
                    sb.setObservation(getProperty(pm, "observation"));
                    // The admission's sex text true gives M; any other text, including the empty
                    // string from a missing admission, gives F. For example sex=false and an
                    // absent exam both yield F.
                    if (getProperty(admission, "sex").equalsIgnoreCase("true"))
                        sb.setSexe("M");
                    else
                        sb.setSexe("F");
                    sb.setCodeExamen(getProperty(pm, "codeExamen"));
                    sb.setCodeActe(getProperty(pm, "codeActe"));
                    sb.setEtat(getProperty(pm, "etat"));
                    // The age is computed by DateFunction.getAge from the birth date text; with no
                    // admission the text passed is empty.
                    sb.setAge(DateFunction.getAge(getProperty(admission, "datNai")));
                    models.add(sb);

                }

            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return models;

    }

    /**
     * Asks the server for the full record of one reservation, sending the given object as the
     * complex parameter reservationBL. All children of the reply are read into one new
     * ReservationBLOC, so with several children the fields of the last one win; after a fault or
     * an error the caller gets an object with no fields set.
     */
    public static ReservationBLOC getReservationBloc(ReservationBLOC reservationBloc) {

        ReservationBLOC sb = new ReservationBLOC();
        SoapObject request = new SoapObject(NAMESPACE, "GetReservationBloc");

        PropertyInfo param1 = new PropertyInfo();
        param1.setName("reservationBL");
        param1.setValue(reservationBloc);
        // The type is the runtime class of reservationBloc; a null argument throws
        // NullPointerException here, outside the try, so it reaches the caller.
        param1.setType(reservationBloc.getClass());
        request.addProperty(param1);

        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        // Registers the type name ReservationBLOC in NAMESPACE for the class so the envelope can
        // write the parameter as that XML type.
        envelope.addMapping(NAMESPACE, "ReservationBLOC", ReservationBLOC.class);
        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);

            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                for (int i = 0; i < list.getPropertyCount(); i++) {

                    SoapObject pm = (SoapObject) list.getProperty(i);

                    // id and codeFeuille are read first through getProperty, so every child gives
                    // them, possibly as empty strings, whatever happens to the nested parts.
                    sb.setId(getProperty(pm, "id"));
                    sb.setCodeFeuille(getProperty(pm, "codeFeuille"));
                    // Each nested part has its own try, so a missing or malformed part skips only
                    // its own fields and the rest of the child is still read.
                    try {

                        SoapObject acteBloc = (SoapObject) pm.getProperty("acteBloc");
                        Acte acte = new Acte();
                        acte.setCode(getProperty(acteBloc, "code"));
                        acte.setLiblele(getProperty(acteBloc, "liblele"));
                        acte.setNature(getProperty(acteBloc, "nature"));

                        sb.setActeBloc(acte);


                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    try {

                        // Here admission is a direct child of the row; the hospital stay dates and
                        // hours come from it.
                        SoapObject admission = (SoapObject) pm.getProperty("admission");
                        sb.setDateHospit(getProperty(admission, "dateHospit"));
                        sb.setHeureHospit(getProperty(admission, "heureHospit"));
                        sb.setDateDepPrevu(getProperty(admission, "dateDepPrevu"));
                        sb.setHeureDepPrevu(getProperty(admission, "heureDepPrevu"));


                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    sb.setDatePropose(getProperty(pm, "datePropose"));
                    sb.setNomPatient(getProperty(pm, "nomPatient"));
                    sb.setPrenom(getProperty(pm, "prenom"));

                    try {

                        SoapObject c_medecinChi = (SoapObject) pm.getProperty("codeMedecinChirurgien");
                        Medecin medecin = new Medecin();
                        medecin.setNomMed(getProperty(c_medecinChi, "nomMed"));
                        sb.setCodeMedecinChirurgien(medecin);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    sb.setObservation(getProperty(pm, "observation"));
                    sb.setHeureDebut(getProperty(pm, "heureDebut"));
                    sb.setHeureFin(getProperty(pm, "heureFin"));


                    // A second path reaches the admission through exam and numeroDossier to get
                    // the file number, sex and age; sex follows the same true-to-M rule as
                    // getListDemandeReservationBloc.
                    try {

                        SoapObject examen = (SoapObject) pm.getProperty("exam");
                        SoapObject admission = (SoapObject) examen.getProperty("numeroDossier");
                        sb.setNumDoss(getProperty(admission, "numDoss"));
                        if (getProperty(admission, "sex").equalsIgnoreCase("true"))
                            sb.setSexe("M");
                        else
                            sb.setSexe("F");
                        sb.setAge(DateFunction.getAge(getProperty(admission, "datNai")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    sb.setCodeExamen(getProperty(pm, "codeExamen"));
                    sb.setCodeActe(getProperty(pm, "codeActe"));
                    sb.setEtat(getProperty(pm, "etat"));
                    // codeAide is a plain text field, unlike the nested staff elements read below.
                    try {

                        sb.setCodeAide(getProperty(pm, "codeAide"));
                    } catch (Exception e) {
                    }

                    // When the nested reanimator element cannot be read, an empty Medecin is
                    // stored instead, so the field holds an object whenever at least one child was
                    // parsed.
                    try {

                        SoapObject medecinReanimateur = (SoapObject) pm.getProperty("medecinReanimateur");
                        Medecin m = new Medecin();
                        m.setCodMed(getProperty(medecinReanimateur, "codMed"));
                        m.setNomMed(getProperty(medecinReanimateur, "nomMed"));
                        sb.setMedecinReanimateur(m);
                    } catch (Exception e) {
                        sb.setMedecinReanimateur(new Medecin());
                    }

                    // The three staff roles that follow share one shape: codInterv and desInterv
                    // from a nested element, or an empty Intervenants when that element cannot be
                    // read.
                    try {

                        SoapObject codeTechAnat = (SoapObject) pm.getProperty("codeTechnicienAnesthesiste");
                        Intervenants intervenant = new Intervenants();
                        intervenant.setCodInterv(getProperty(codeTechAnat, "codInterv"));
                        intervenant.setDesInterv(getProperty(codeTechAnat, "desInterv"));
                        sb.setCodeTechnicienAnesthesiste(intervenant);
                    } catch (Exception e) {
                        sb.setCodeTechnicienAnesthesiste(new Intervenants());
                    }
                    try {

                        SoapObject codeInstrumentist = (SoapObject) pm.getProperty("codeInfirmierInstrumentiste");
                        Intervenants intervenant = new Intervenants();
                        intervenant.setCodInterv(getProperty(codeInstrumentist, "codInterv"));
                        intervenant.setDesInterv(getProperty(codeInstrumentist, "desInterv"));
                        sb.setCodeInfirmierInstrumentiste(intervenant);
                    } catch (Exception e) {
                        sb.setCodeInfirmierInstrumentiste(new Intervenants());
                    }

                    try {

                        SoapObject codePanseur = (SoapObject) pm.getProperty("codePanseur");
                        Intervenants intervenant = new Intervenants();
                        intervenant.setCodInterv(getProperty(codePanseur, "codInterv"));
                        intervenant.setDesInterv(getProperty(codePanseur, "desInterv"));
                        sb.setCodePanseur(intervenant);
                    } catch (Exception e) {
                        sb.setCodePanseur(new Intervenants());
                    }

                    sb.setNum_tel(getProperty(pm, "num_tel"));
                    // Runs last, so when the direct admission element is present its age and sexe
                    // replace the values derived from exam above, even when they are empty; this
                    // sexe is the server's own text, not the M/F mapping. If admission is missing,
                    // the earlier values stay.
                    try {
                        SoapObject admission = (SoapObject) pm.getProperty("admission");
                        sb.setAge(getProperty(admission, "age"));
                        sb.setSexe(getProperty(admission, "sexe"));
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return sb;

    }

    /**
     * Lists the staff of one type code, sent as arg0. The eight copied fields and their rules are
     * the same as in ListAide; only the operation and its argument differ.
     */
    public static ArrayList<Intervenants> intervenantbyType(String code)  {

        ArrayList<Intervenants> models = new ArrayList<Intervenants>();

        // The operation name on the wire begins with a capital I, unlike the Java method; the
        // server sees only this string.
        SoapObject request = new SoapObject(NAMESPACE, "IntervenantbyType");
        request.addProperty("arg0", code);

        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);

            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                for (int i = 0; i < list.getPropertyCount(); i++) {
                    SoapObject sb = (SoapObject) list.getProperty(i);

                    Intervenants intervenant = new Intervenants();
                    intervenant.setCodInterv(getProperty(sb, "codInterv"));
                    intervenant.setDesInterv(getProperty(sb, "desInterv"));
                    intervenant.setTypInterv(getProperty(sb, "typInterv"));
                    intervenant.setActif(Boolean.valueOf(getProperty(sb, "actif")));
                    intervenant.setPayementEquipe(Boolean.valueOf(getProperty(sb, "payementEquipe")));
                    intervenant.setMatricule(getProperty(sb, "matricule"));
                    intervenant.setCodIntervAffect(getProperty(sb, "codIntervAffect"));
                    intervenant.setUserName(getProperty(sb, "userName"));
                    models.add(intervenant);

                }


            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return models;

    }

    /**
     * Sends the date and the two hours as arg0 to arg2 and reads code, name and actif for each
     * doctor.
     */
    public static ArrayList<Medecin> GetMedecinReaBloc(String date, String heureDebut, String heureFin)  {

        ArrayList<Medecin> models = new ArrayList<Medecin>();

        SoapObject request = new SoapObject(NAMESPACE, "GetMedecinReaBloc");
        // The three values are added in this order, which fixes their order in the request
        // element.
        request.addProperty("arg0", date);
        request.addProperty("arg1", heureDebut);
        request.addProperty("arg2", heureFin);


        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);

            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                for (int i = 0; i < list.getPropertyCount(); i++) {
                    SoapObject sb = (SoapObject) list.getProperty(i);

                    Medecin medecin = new Medecin();
                    medecin.setCodMed(getProperty(sb, "codMed"));
                    medecin.setNomMed(getProperty(sb, "nomMed"));
                    // actif is false unless the server sends the text true.
                    medecin.setActif(Boolean.valueOf(getProperty(sb, "actif")));

                    models.add(medecin);

                }


            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return models;

    }

    //list des aide
    public static ArrayList<Intervenants> ListAide()  {

        ArrayList<Intervenants> models = new ArrayList<Intervenants>();

        // No argument is sent; the reply is read exactly as in intervenantbyType.
        SoapObject request = new SoapObject(NAMESPACE, "ListAide");


        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);

            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                for (int i = 0; i < list.getPropertyCount(); i++) {
                    SoapObject sb = (SoapObject) list.getProperty(i);

                    Intervenants intervenant = new Intervenants();
                    intervenant.setCodInterv(getProperty(sb, "codInterv"));
                    intervenant.setDesInterv(getProperty(sb, "desInterv"));
                    intervenant.setTypInterv(getProperty(sb, "typInterv"));
                    intervenant.setActif(Boolean.valueOf(getProperty(sb, "actif")));
                    intervenant.setPayementEquipe(Boolean.valueOf(getProperty(sb, "payementEquipe")));
                    intervenant.setMatricule(getProperty(sb, "matricule"));
                    intervenant.setCodIntervAffect(getProperty(sb, "codIntervAffect"));
                    intervenant.setUserName(getProperty(sb, "userName"));
                    models.add(intervenant);

                }


            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return models;

    }

    /**
     * Creates a reservation and returns the server's return text, or an empty string on a fault or
     * on an IO or parse error. Other runtime errors, such as a reply body that is not a complex
     * element, are not caught and reach the caller.
     */
    public static String createReservationBLOC(

            ReservationBLOC res, List<String> c_yosr) {
        SoapObject request = new SoapObject(NAMESPACE, "createReservationBLOC");
        // Each string in c_yosr is added in list order as its own property named c_yosr, so the
        // request holds one repeated element per entry; an empty list sends none. A null c_yosr or
        // res throws before any request is sent.
        for (int ii = 0; ii < c_yosr.size(); ii++) {
            PropertyInfo param = new PropertyInfo();
            param.setName("c_yosr");
            param.setValue(c_yosr.get(ii));
            param.setType(c_yosr.getClass());
            request.addProperty(param);
        }
        PropertyInfo param = new PropertyInfo();
        param.setName("reserv");
        param.setValue(res);
        param.setType(res.getClass());
        // res goes after all c_yosr entries, under the name reserv.
        request.addProperty(param);

        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // The ReservationBLOC mapping lets the envelope write res as that XML type in NAMESPACE.
        envelope.addMapping(NAMESPACE,
                "ReservationBLOC", ReservationBLOC.class);
        envelope.addMapping(NAMESPACE,
                "acteBloc", Medecin.class);


        try {
            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);

            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                // The reply's single value is read from the child named return; getProperty turns
                // an absent one into an empty string, which the caller cannot tell apart from the
                // error result.
                String result = getProperty(list, "return");
                return result;

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Sends one reservation id under the name ID and returns the server's return text, or an empty
     * string when the server faults or the call fails with an IO or parse error.
     */
    public static String updateEtatReservation(String idres) {

        SoapObject request = new SoapObject(NAMESPACE, "updateEtatReservation");


        request.addProperty("ID", idres);
        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);

        try {
            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);

            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                String result = getProperty(list, "return");
                return result;

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Plans a reservation. The request holds the c_yosr strings first, each as a separate c_yosr
     * element, then the reservation as reservationB, then the phone user's login, in the order of
     * the addProperty calls. Result and error rules match createReservationBLOC.
     */
    public static String planificationReservationBLOC(

            ReservationBLOC reservationB, List<String> c_yosr, String userLogginPhone) {

        SoapObject request = new SoapObject(NAMESPACE, "PlanificationReservationBLOC");


        for (int ii = 0; ii < c_yosr.size(); ii++) {
            PropertyInfo param = new PropertyInfo();

            param.setName("c_yosr");
            param.setValue(c_yosr.get(ii));
            param.setType(c_yosr.getClass());

            request.addProperty(param);
        }

        PropertyInfo param = new PropertyInfo();

        param.setName("reservationB");
        param.setValue(reservationB);
        param.setType(reservationB.getClass());

        request.addProperty(param);

        // login is a plain string added after the complex parameter, so it is the request's last
        // child.
        request.addProperty("login", userLogginPhone);


        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.addMapping(NAMESPACE,
                "ReservationBLOC", ReservationBLOC.class);
        envelope.addMapping(NAMESPACE,
                "acteBloc", Medecin.class);


        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);

            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                String result = getProperty(list, "return");
                return result;

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends the edited reservation as reser together with the acting login and returns the
     * server's return text; faults and IO or parse errors give an empty string, and other runtime
     * errors reach the caller.
     */
    public static String modificationReservationBLOC(

            ReservationBLOC reservationB, String userLogginPhone) {

        SoapObject request = new SoapObject(NAMESPACE, "ModificationReservationBLOC");

        PropertyInfo param = new PropertyInfo();

        param.setName("reser");
        param.setValue(reservationB);
        // A null reservationB throws here, before the try, so nothing is sent.
        param.setType(reservationB.getClass());

        request.addProperty(param);

        request.addProperty("login", userLogginPhone);


        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.addMapping(NAMESPACE,
                "ReservationBLOC", ReservationBLOC.class);


        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);

            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                String result = getProperty(list, "return");
                return result;

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Asks the server to delete the reservation passed as reservationBLOCDelete, naming the acting
     * login. An empty result means a fault, an IO or parse error, or a reply without a return
     * value.
     */
    public static String deleteReservationBLOC(

            ReservationBLOC reservation, String userLogginPhone) {
        SoapObject request = new SoapObject(NAMESPACE, "DeleteReservationBLOC");


        PropertyInfo param = new PropertyInfo();

        param.setName("reservationBLOCDelete");
        param.setValue(reservation);
        param.setType(reservation.getClass());

        request.addProperty(param);

        request.addProperty("login", userLogginPhone);


        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        envelope.addMapping(NAMESPACE,
                "ReservationBLOC", ReservationBLOC.class);


        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);

            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                String result = getProperty(list, "return");
                return result;

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return "";

    }


    /**
     * Assigns a file number, room number, bloc and operating room in one call, sent as arg0 to
     * arg3 in that order. Unlike the reservation writers it catches every exception and logs it,
     * so any failure gives an empty string.
     */
    public static String AffecterNumDossier(

            String numDossier, String numChambre, String codBloc, String codeSalle)  {

        SoapObject request = new SoapObject(NAMESPACE, "AffecterNumDossier");
        request.addProperty("arg0", numDossier);
        request.addProperty("arg1", numChambre);
        request.addProperty("arg2", codBloc);
        request.addProperty("arg3", codeSalle);


        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);

            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                String result = getProperty(list, "return");
                return result;
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return "";

    }


    /**
     * Lists the hospitalised clients for a bloc code. Room and treating doctor are nested
     * elements; when either cannot be read, its field is set to an empty string instead of
     * dropping the client.
     */
    public static ArrayList<Client> getClientHospitalier(String codeBloc)  {

        ArrayList<Client> models = new ArrayList<Client>();
        SoapObject request = new SoapObject(NAMESPACE, "GetClientHospitalier");


        // This debug line runs before arg0 is added below, so it shows the request without the
        // bloc code; the property is still in place before the request is sent.
        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        request.addProperty("arg0", codeBloc);
        envelope.setOutputSoapObject(request);

        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);

            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                for (int i = 0; i < list.getPropertyCount(); i++) {
                    SoapObject sb = (SoapObject) list.getProperty(i);

                    Client client = new Client();
                    client.setNumDoss(getProperty(sb, "numDoss"));
                    try {
                        // numCha is itself a nested element holding a numCha field; a failure
                        // reading it sets the room to an empty string.
                        SoapObject cha = (SoapObject) sb.getProperty("numCha");
                        client.setNumCha(getProperty(cha, "numCha"));

                    } catch (Exception e) {
                        client.setNumCha("");
                    }

                    client.setNomCli(getProperty(sb, "nomCli"));
                    client.setPrenom(getProperty(sb, "prenom"));


                    try {
                        // Only the doctor's name is kept from the nested medTrait element.
                        SoapObject medecin = (SoapObject) sb.getProperty("medTrait");
                        client.setMedTrait(getProperty(medecin, "nomMed"));

                    } catch (Exception e) {
                        client.setMedTrait("");
                    }
                    client.setDateArr(getProperty(sb, "dateArr"));

                    models.add(client);
                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return models;

    }

    /**
     * Reads the detail of one act in one exam. Only the first child of the reply is used; an empty
     * reply makes getProperty(0) fail, and the outer catch then returns the ActeBloc with no
     * fields set.
     */
    public static ActeBloc GetActeBloc(String codeExamen, String codeActe)  {

        ActeBloc acte = new ActeBloc();

        SoapObject request = new SoapObject(NAMESPACE, "GetActeBloc");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);

        // The argument name codeExame is sent as written; GetIntervGasbyCodExamen uses the same
        // spelling.
        request.addProperty("codeExame", codeExamen);
        request.addProperty("codeActe", codeActe);


        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        envelope.setOutputSoapObject(request);

        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);
            } else {

                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                // Any further children of the reply are ignored.
                SoapObject sb = (SoapObject) list.getProperty(0);
                acte.setActe(getProperty(sb, "acte"));
                acte.setAge(getProperty(sb, "age"));
                acte.setBlocageDiag(Boolean.valueOf(getProperty(sb, "blocageDiag")));
                acte.setCodMedChirurgie(getProperty(sb, "codMedChirurgie"));
                acte.setCodeActe(getProperty(sb, "codeActe"));
                acte.setCodeExamen(getProperty(sb, "codeExamen"));
                // Each optional code and name pair is set in its own try; a missing pair reads as
                // empty strings from getProperty.
                try {
                    acte.setCodMedRea(getProperty(sb, "codMedRea"));
                    acte.setNomMedRea(getProperty(sb, "nomMedRea"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    acte.setCodPanseur(getProperty(sb, "codPanseur"));
                    acte.setNomPanseur(getProperty(sb, "nomPanseur"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    acte.setCodeSageFemme(getProperty(sb, "codeSageFemme"));
                    acte.setNomSageFemme(getProperty(sb, "nomSageFemme"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    acte.setCodeaide(getProperty(sb, "codeaide"));
                    acte.setNomaide(getProperty(sb, "nomaide"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    acte.setCodeinfInst(getProperty(sb, "codeinfInst"));
                    acte.setNominfInst(getProperty(sb, "nominfInst"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    acte.setCodetechAn(getProperty(sb, "codetechAn"));
                    acte.setNomtechAn(getProperty(sb, "nomtechAn"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The remaining fields are plain text copied by name; absent ones become empty
                // strings.
                acte.setDateReservation(getProperty(sb, "dateReservation"));
                acte.setHeureDebut(getProperty(sb, "heureDebut"));
                acte.setHeureFin(getProperty(sb, "heureFin"));
                acte.setId(getProperty(sb, "id"));
                acte.setKc(getProperty(sb, "kc"));
                acte.setLibBloc(getProperty(sb, "libBloc"));
                acte.setNatureActe(getProperty(sb, "natureActe"));
                acte.setNom(getProperty(sb, "nom"));
                acte.setNomMedChirurgie(getProperty(sb, "nomMedChirurgie"));
                acte.setNumBloc(getProperty(sb, "numBloc"));
                acte.setNumCIN(getProperty(sb, "numCIN"));
                acte.setNumDoss(getProperty(sb, "numDoss"));
                acte.setNumIntv(getProperty(sb, "numIntv"));
                acte.setObservation(getProperty(sb, "observation"));
                acte.setSalle(getProperty(sb, "salle"));

            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);

        }

        return acte;

    }


    /**
     * Lists the act natures. No argument is sent; actif follows the true-only rule and the other
     * fields are copied as text.
     */
    public static ArrayList<NatureActe> ListNatureActe() {
        ArrayList<NatureActe> models = new ArrayList<NatureActe>();

        SoapObject request = new SoapObject(NAMESPACE, "ListNatureActe");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);

        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        envelope.setOutputSoapObject(request);
        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);

            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));

                for (int i = 0; i < list.getPropertyCount(); i++) {

                    SoapObject sb = (SoapObject) list.getProperty(i);
                    NatureActe natureActe = new NatureActe();
                    natureActe.setActif(Boolean.valueOf(getProperty(sb, "actif")));
                    natureActe.setCode(getProperty(sb, "code"));
                    natureActe.setDesignation(getProperty(sb, "designation"));
                    natureActe.setPrestation(getProperty(sb, "prestation"));
                    natureActe.setUserModif(getProperty(sb, "userModif"));
                    models.add(natureActe);

                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return models;
    }


    /**
     * Lists the gases with their counts. duree and nbreInter go through Integer.valueOf without a
     * guard, so an empty or non-numeric value throws NumberFormatException into the outer catch,
     * and the list returned holds only the gases read before that child.
     */
    public static ArrayList<Gas> ListGas(){
        ArrayList<Gas> models = new ArrayList<Gas>();

        SoapObject request = new SoapObject(NAMESPACE, "ListGas");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);

        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        envelope.setOutputSoapObject(request);
        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);

            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));

                for (int i = 0; i < list.getPropertyCount(); i++) {

                    SoapObject sb = (SoapObject) list.getProperty(i);
                    Gas gas = new Gas();
                    gas.setActif(Boolean.valueOf(getProperty(sb, "actif")));
                    gas.setCodGas(getProperty(sb, "codGas"));
                    gas.setDesGas(getProperty(sb, "desGas"));
                    gas.setDuree(Integer.valueOf(getProperty(sb, "duree")));
                    gas.setNbreInter(Integer.valueOf(getProperty(sb, "nbreInter")));
                    gas.setNumSer(getProperty(sb, "numSer"));
                    // qte alone has a fallback: text that Integer.valueOf rejects, such as the
                    // empty string from a missing field, gives a quantity of 1, while 3 stays 3.
                    try {
                        gas.setQte(Integer.valueOf(getProperty(sb, "qte")));

                    } catch (NumberFormatException e) {
                        gas.setQte(1);
                    }
                    models.add(gas);

                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return models;
    }


    /**
     * Returns the text of each child of the reply, in reply order. Each child is taken as a value
     * through toString rather than read field by field, so a complex child would give its whole
     * printed form.
     */
    public static ArrayList<String> listMajorBloc(){
        ArrayList<String> models = new ArrayList<String>();

        SoapObject request = new SoapObject(NAMESPACE, "ListMajorBloc");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);

        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        envelope.setOutputSoapObject(request);
        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);

            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));

                for (int i = 0; i < list.getPropertyCount(); i++) {

                    // A failure on one child is printed and skipped, keeping the others.
                    try {
                        models.add(list.getProperty(i).toString());
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return models;
    }


    /**
     * Same reading as listMajorBloc, for the ListRemise operation; the request carries no
     * argument.
     */
    public static ArrayList<String> listRemise(){
        ArrayList<String> models = new ArrayList<String>();

        SoapObject request = new SoapObject(NAMESPACE, "ListRemise");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);

        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        envelope.setOutputSoapObject(request);
        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);

            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));

                for (int i = 0; i < list.getPropertyCount(); i++) {

                    try {
                        models.add(list.getProperty(i).toString());
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return models;
    }


    /**
     * Lists the gases recorded for an exam and a file number, with the same mapping and number
     * rules as ListGas, including the fallback quantity of 1.
     */
    public static ArrayList<Gas> getIntervGasbyCodExamen(String codeExamen, String numdoss)  {
        ArrayList<Gas> models = new ArrayList<Gas>();

        SoapObject request = new SoapObject(NAMESPACE, "GetIntervGasbyCodExamen");
        // codeExame is spelled as in GetActeBloc; numDoss carries the file number.
        request.addProperty("codeExame", codeExamen);
        request.addProperty("numDoss", numdoss);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);

        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        envelope.setOutputSoapObject(request);
        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);

            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));

                for (int i = 0; i < list.getPropertyCount(); i++) {

                    SoapObject sb = (SoapObject) list.getProperty(i);
                    Gas gas = new Gas();
                    gas.setActif(Boolean.valueOf(getProperty(sb, "actif")));
                    gas.setCodGas(getProperty(sb, "codGas"));
                    gas.setDesGas(getProperty(sb, "desGas"));
                    gas.setDuree(Integer.valueOf(getProperty(sb, "duree")));
                    gas.setNbreInter(Integer.valueOf(getProperty(sb, "nbreInter")));
                    gas.setNumSer(getProperty(sb, "numSer"));
                    try {
                        gas.setQte(Integer.valueOf(getProperty(sb, "qte")));

                    } catch (NumberFormatException e) {
                        gas.setQte(1);
                    }
                    models.add(gas);

                }
            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return models;
    }


    /**
     * Bills an act. Seven string arguments go first, in order, then interv as the complex
     * newInterv, then every gas line as its own lst_gas element. Returns the server's return text
     * on success, the fault string on a SOAP fault and the exception message on an IO or parse
     * error, so all outcomes share one String and the caller must tell them apart by content.
     */
    public static String facturationActe(String num_dossier, String code_exam, String code_acte, String codeBloc, String remise,
                                  String codMedecinTrait, String qte, Interv interv, List<IntervGas> lst_gas)  {
        SoapObject request = new SoapObject(NAMESPACE, "FacturationActe");

        request.addProperty("numDoss", num_dossier);
        request.addProperty("code_examen", code_exam);
        request.addProperty("code_acte", code_acte);
        request.addProperty("code_bloc", codeBloc);
        request.addProperty("remise", remise);
        // codMedecinTrait is sent under the name numSer.
        request.addProperty("numSer", codMedecinTrait);
        request.addProperty("qte", qte);

        PropertyInfo param = new PropertyInfo();
        param.setName("newInterv");
        param.setValue(interv);
        // A null interv throws here, and a null lst_gas throws in the loop below, both before the
        // request is sent.
        param.setType(interv.getClass());
        request.addProperty(param);

        for (int ii = 0; ii < lst_gas.size(); ii++) {
            PropertyInfo param1 = new PropertyInfo();
            param1.setName("lst_gas");
            param1.setValue(lst_gas.get(ii));

            // Gas lines are typed by the fixed class IntervGas, not by each element's runtime
            // class.
            param1.setType(IntervGas.class);

            request.addProperty(param1);
        }


        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
         envelope.setOutputSoapObject(request);
        // The type names Interv and IntervGas in NAMESPACE are registered for the two complex
        // parameter classes so the envelope can write them.
        envelope.addMapping(NAMESPACE,
                "Interv", Interv.class);
        envelope.addMapping(NAMESPACE,
                "IntervGas", IntervGas.class);

        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {

                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);
                return err;
            } else {

                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                return getProperty(list, "return");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return e.getMessage();
        } catch (XmlPullParserException e) {
            // Unlike the IO branch, the parse error's trace is not printed; only its message is
            // returned, which may be null.
            return e.getMessage();
        }
    }

    /**
     * Sends the bloc, act and exam codes as arg0 to arg2 and returns the server's return text;
     * faults and IO or parse errors come back as their message text, as in facturationActe.
     */
    public static String hasSterilisationAndAnesthesie(String codBloc, String codeActe, String codeExamen){

        SoapObject request = new SoapObject(NAMESPACE, "HasSterilisationAndAnesthesie");


        request.addProperty("arg0", codBloc);
        request.addProperty("arg1", codeActe);
        request.addProperty("arg2", codeExamen);
        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.setOutputSoapObject(request);

        try {

            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {

                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);
                return err;
            } else {

                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                return getProperty(list, "return");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return e.getMessage();
        } catch (XmlPullParserException e) {
            return e.getMessage();
        }
    }

    /**
     * Reads a named child as text, or an empty string when the parent is null, the child is absent
     * or null, or anything else throws; each failure logs the name at debug level. Every anyType{}
     * in the text, which ksoap2 prints for an empty element, is removed, so an empty element also
     * yields an empty string.
     */
    public static String getProperty(SoapObject soapObject, String propertyName) {
        String result = "";
        try {
            result = soapObject.getProperty(propertyName).toString()
                    .replace("anyType{}", "");
        } catch (Exception e) {
            MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(propertyName));
        }
        return result;
    }

    /**
     * Positional form of the named reader, with the same empty-string fallback and anyType{}
     * removal; getListReservationBlocByDate relies on it. An index past the end logs the index and
     * returns an empty string.
     */
    public static String getProperty(SoapObject soapObject, int index) {
        String result = "";
        try {
            result = soapObject.getProperty(index).toString()
                    .replace("anyType{}", "");
        } catch (Exception e) {
            MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(index));
        }
        return result;
    }

    /**
     * Builds a quoted SOAP action by putting NAMESPACE before the method name and wrapping the
     * result in double quotes. The calls in this class pass an empty action instead.
     */
    public static String getSoapAction(String method) {
        return "\"" + NAMESPACE + method + "\"";
    }


    /**
     * Reads the planning details of one act in one exam, sent as arg0 and arg1. Every child of the
     * reply writes into the same DetailBloc, so the last child's values are returned; with no
     * child, a fault or an error the DetailBloc comes back with no fields set.
     */
    public static DetailBloc getDetailReservationBloc(
            String exameName, String acte) {
        SoapObject request = new SoapObject(NAMESPACE,
                "GetDetailReservationBloc");
        DetailBloc detailB = new DetailBloc();
        request.addProperty("arg0", exameName);
        request.addProperty("arg1", acte);
        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);
            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                for (int i = 0; i < list.getPropertyCount(); i++) {
                    SoapObject sb = (SoapObject) list.getProperty(i);

                    // A new key object is made per child, so only the last child's key stays
                    // attached to detailB.
                    DetailsReservationBlocPK dtp = new DetailsReservationBlocPK();
                    detailB.setAnesthesie(getProperty(sb, "anesthesie"));
                    detailB.setBilanAfaire(getProperty(sb, "bilanAfaire"));
                    // The wire names bilanDemandeArecuperer, bilanDisponible and coteAoperer feed
                    // setters with shorter names.
                    detailB.setBilanDemArecuperer(getProperty(sb,
                            "bilanDemandeArecuperer"));
                    detailB.setBilanDispo(getProperty(sb, "bilanDisponible"));
                    detailB.setCote(getProperty(sb, "coteAoperer"));

                    // A detailsReservationBlocPK that is not a complex element fails the cast, and
                    // the outer catch ends the loop, keeping the fields already set on detailB.
                    SoapObject detailPk = (SoapObject) sb
                            .getProperty("detailsReservationBlocPK");

                    dtp.setCodeActe(getProperty(detailPk,
                            "codeActe"));
                    dtp.setCodeExamen(getProperty(detailPk,
                            "codeExamen"));

                    detailB.setDetailsReservationBlocPK(dtp);
                    detailB.setDiagnostic(getProperty(sb, "diagnostic"));
                    detailB.setPosition(getProperty(sb, "position"));
                    detailB.setTechnique(getProperty(sb, "technique"));
                }
            }

        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return detailB;
    }

    /**
     * Reads the box and approach of the admission sheet whose code is sent as arg0; as in
     * getDetailReservationBloc, each child overwrites the same object, so the last one wins.
     */
    public static DetailVoieBoite getFeuilleAdmissionByCode(String code) {
        SoapObject request = new SoapObject(NAMESPACE,
                "getFeuilleAdmissionByCode");
        DetailVoieBoite boite = new DetailVoieBoite();

        request.addProperty("arg0", code);
        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            androidHttpTransportMES.call("", envelope);

            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);
            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                for (int i = 0; i < list.getPropertyCount(); i++) {
                    SoapObject sb = (SoapObject) list.getProperty(i);
                    boite.setBoite(getProperty(sb, "boite"));
                    // The server's field voieDabord goes into setVoiedabord.
                    boite.setVoiedabord(getProperty(sb, "voieDabord"));
                }

            }
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }

        return boite;
    }

    /**
     * Sends thirteen values of a reservation sheet under fixed names and returns the server's
     * return text, or an empty string after a fault or an IO or parse error; other runtime errors
     * reach the caller.
     */
    public static String ModifierReservationBloc(
            String codeExame, String codeActe, String codeFeuille,
            String technique, String coteAoperer, String bilanDisponible,
            String bilanDemandeArecuperer, String bilanAfaire,
            String position, String anesthesie, String boite,
            String voieDabord, String diagnostic) {
        SoapObject request = new SoapObject(NAMESPACE,
                "ModifierReservationBloc");
        // Element names are sent exactly as written, with a lower-case initial for codeExam,
        // codeActe, codeFeuille, boite and diagnostic and a capital for the rest; they do not
        // follow the Java parameter names.
        request.addProperty("codeExam", codeExame);
        request.addProperty("codeActe", codeActe);
        request.addProperty("codeFeuille", codeFeuille);
        request.addProperty("Technique", technique);
        request.addProperty("CoteAoperer", coteAoperer);
        request.addProperty("BilanDisponible", bilanDisponible);
        request.addProperty("BilanDemandeArecuperer", bilanDemandeArecuperer);
        request.addProperty("BilanAfaire", bilanAfaire);
        request.addProperty("Position", position);
        request.addProperty("Anesthesie", anesthesie);
        request.addProperty("boite", boite);
        request.addProperty("VoieDabord", voieDabord);
        request.addProperty("diagnostic", diagnostic);
        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SOAP_VERSION);
        envelope.setOutputSoapObject(request);
        try {
            androidHttpTransportMES.call("", envelope);
            if (envelope.bodyIn instanceof SoapFault) {
                String err = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), err);
            } else {
                SoapObject list = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(list));
                String result = getProperty(list, "return");
                return result;

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        return "";

    }



}
