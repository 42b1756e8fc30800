// Stand-in of the clinic's dmi-core server, for the app's tests and tries: NOT the real server.
// This file: the operations of its three SOAP services and of its two REST calls, as the app's
// clients send and parse them (../shared/wire.md). Each one reads or changes DmiCoreData.
// Arguments are read by position where the callers' values disagree with the Java parameter names.
// A result is a String (one <return>text</return>) or a List of Maps (complex <return>s, children
// in map order; a null child is left out) or of Strings (simple <return>s).
package dmicore;

import static dmicore.DmiCoreData.eq;
import static dmicore.DmiCoreData.fmt;
import static dmicore.DmiCoreData.fmtDate;
import static dmicore.DmiCoreData.hm;
import static dmicore.DmiCoreData.nz;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import dmicore.DmiCoreData.Acte;
import dmicore.DmiCoreData.Bloc;
import dmicore.DmiCoreData.Bon;
import dmicore.DmiCoreData.Client;
import dmicore.DmiCoreData.Gas;
import dmicore.DmiCoreData.Intervenant;
import dmicore.DmiCoreData.Medecin;
import dmicore.DmiCoreData.Resa;
import dmicore.DmiCoreData.Trace;
import dmicore.DmiCoreData.User;
import dmicore.DmiCoreServer.Req;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class DmiCoreServices {
    interface Op { Object call(Req q); }

    /** A malformed request: answered with a SOAP Fault. */
    static final class Fault extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fault(String message) { super(message); }
    }

    record Rest(int status, Object body) {}

    static final String DELETED = "La demande de planification bloc est supprimée";

    private final DmiCoreData d;
    private final Map<String, Map<String, Op>> services = new HashMap<>();

    DmiCoreServices(DmiCoreData d) {
        this.d = d;
        Map<String, Op> ds = new HashMap<>(), mes = new HashMap<>(), bloc = new HashMap<>();
        services.put("DossierSoinWSService", ds);
        services.put("WebServiceMedecinEventsService", mes);
        services.put("BlocWS", bloc);

        ds.put("Authentification", this::authentification);
        ds.put("GetFullDate", q -> fmt(LocalDateTime.now().withNano(0)));
        ds.put("findByCode", q -> d.params.containsKey(nz(q.arg(0)))
                ? List.of(m("code", q.arg(0), "valeur", d.params.get(q.arg(0)))) : List.of());
        ds.put("getAllMedecin", q -> map(d.medecins, this::medecin));
        ds.put("getAccessMenuByUser", q -> access(q.arg(0), true));
        ds.put("getAccessFormByUser", q -> access(q.arg(0), false));

        mes.put("getListBlocOfUser", this::blocsOfUser);
        mes.put("findAllSalleByBloc", q -> {
            Bloc b = d.bloc(q.arg(0));
            return b == null ? List.of() : map(b.salles, s -> m("designation", s.designation,
                    "sallesPK", m("codBloc", b.codBloc, "salle", s.salle)));
        });
        mes.put("getListReservationBlocByDate", this::reservationsByDate);
        mes.put("getAllOperation", q -> map(filter(d.actes, a -> eq(a.bloc, q.arg(0)) && eq(a.nature, q.arg(1))), this::acte));
        mes.put("getAllAutreActe", q -> map(d.autresActes, this::acte));
        mes.put("getListDemandeReservationBloc", q -> map(filter(d.reservations, r -> !r.planned
                && eq(r.codBloc, q.arg(0)) && (nz(q.arg(1)).isEmpty() || eq(r.typeDemande, q.arg(1)))), this::demande));
        mes.put("GetReservationBloc", q -> {
            Map<String, String> o = q.obj("reservationBL");
            Resa r = find(o.get("codeExamen"), o.get("codeActe"), o.get("id"));
            return r == null ? List.of() : List.of(reservationBloc(r));
        });
        mes.put("IntervenantbyType", q -> map(filter(d.intervenants, i -> eq(i.typInterv, q.arg(0))), this::intervenant));
        mes.put("ListAide", q -> map(d.aides, this::intervenant));
        mes.put("GetMedecinReaBloc", this::reanimateursLibres);
        mes.put("createReservationBLOC", this::create);
        mes.put("PlanificationReservationBLOC", this::plan);
        mes.put("ModificationReservationBLOC", this::modify);
        mes.put("DeleteReservationBLOC", this::delete);
        mes.put("updateEtatReservation", this::validate);
        mes.put("AffecterNumDossier", this::assignDossier);
        mes.put("GetClientHospitalier", q -> map(filter(d.clients, c -> nz(q.arg(0)).isEmpty()
                || (c.numDoss + " " + c.nomCli + " " + c.prenom).toLowerCase().contains(q.arg(0).toLowerCase())), this::client));
        mes.put("GetActeBloc", q -> {
            Resa r = find(q.arg(0), q.arg(1), null);
            return r == null ? List.of() : List.of(acteBloc(r));
        });
        mes.put("ListNatureActe", q -> map(d.naturesActe, n -> m("actif", n.actif, "code", n.code,
                "designation", n.designation, "prestation", n.prestation, "userModif", "admin")));
        mes.put("ListGas", q -> map(d.gases, g -> gas(g, "1", 0)));
        mes.put("ListMajorBloc", q -> d.majorations);
        mes.put("ListRemise", q -> d.remises);
        mes.put("GetIntervGasbyCodExamen", this::billedGases);
        mes.put("FacturationActe", this::bill);
        mes.put("HasSterilisationAndAnesthesie", this::canBill);
        mes.put("GetDetailReservationBloc", q -> {
            Resa r = find(q.arg(0), q.arg(1), null);
            return r == null ? List.of() : List.of(m("anesthesie", r.anesthesie, "bilanAfaire", r.bilanAfaire,
                    "bilanDemandeArecuperer", r.bilanDem, "bilanDisponible", r.bilanDispo, "coteAoperer", r.cote,
                    "detailsReservationBlocPK", m("codeActe", r.codeActe, "codeExamen", r.codeExamen),
                    "diagnostic", r.diagnostic, "position", r.position, "technique", r.technique));
        });
        mes.put("getFeuilleAdmissionByCode", q -> {
            Resa r = DmiCoreData.find(d.reservations, x -> eq(x.codeFeuille, q.arg(0)));
            return r == null ? List.of() : List.of(m("codeFeuille", r.codeFeuille, "boite", r.boite, "voieDabord", r.voie));
        });
        mes.put("ModifierReservationBloc", this::modifySheet);

        bloc.put("detailBonCmd", this::bonCommande);
        bloc.put("VerifDispoMedecin", this::surgeonConflicts);
        bloc.put("DemandeTransferAuBloc", q -> {
            Resa r = d.byId(q.arg(1));
            if (r == null) return "Réservation introuvable : " + q.arg(1);
            String error = requestTransfer(r, q.arg(2));
            return error == null ? "true" : error;
        });
    }

    Map<String, Op> operations(String service) {
        return services.get(service);
    }

    // ---------------------------------------------------------------- DossierSoinWSService

    private Object authentification(Req q) {
        String login = q.arg(0), password = nz(q.arg(1));
        User u = d.user(login);
        if (u == null) return List.of();   // no user: the app refuses the login
        boolean ok = u.passWord.equals(password) && !"-1".equals(u.actif);
        if (ok) d.lastUser = u.userName;
        return List.of(m("actif", ok ? u.actif : "-1", "codeMedecinInfirmier", u.codeMedecinInfirmier,
                "description", u.description, "grp", u.grp, "matricule", u.matricule, "natureUserDS", u.natureUserDS,
                "passWord", password, "userName", u.userName));
    }

    private Object access(String userName, boolean menu) {
        User u = d.user(userName);
        if (u == null) return List.of();
        List<Map<String, Object>> out = new ArrayList<>();
        (menu ? u.menu : u.form).forEach((control, visible) -> out.add(m("viewAccesMenuFormPK",
                m("control", control, "nomcontrol", d.controls.getOrDefault(control, control), "user", u.userName),
                "visible", visible)));
        return out;
    }

    private Map<String, Object> medecin(Medecin x) {
        return m("actif", x.actif, "adresse", x.adresse, "cabinet", x.cabinet, "codMed", x.codMed, "nomMed", x.nomMed,
                "spec", m("codSpec", x.codSpec, "libSpec", x.libSpec), "telAut", x.telAut, "telBur", x.telBur,
                "telDom", x.telDom, "typMed", x.typMed);
    }

    // ---------------------------------------------------------------- planning: reads

    private Object blocsOfUser(Req q) {
        User u = d.user(q.arg(0));
        if (u == null) return List.of();
        return map(filter(d.blocs, b -> u.blocs == null || u.blocs.stream().anyMatch(c -> eq(c, b.codBloc))),
                b -> m("blocageAnesthesie", b.blocageAnesthesie, "blocageSterilisation", b.blocageSterilisation,
                        "codBloc", b.codBloc, "libBloc", b.libBloc, "numIntv", b.numIntv, "pa1", b.pa1, "pa2", b.pa2,
                        "prestationAuto", b.prestationAuto, "visible", b.visible));
    }

    /** arg0 = bloc code, arg1 = the day ("yyyy-MM-dd" or "dd/MM/yyyy"): that day's planned reservations. */
    private Object reservationsByDate(Req q) {
        String bloc = q.need(0);
        LocalDate day = DmiCoreData.date(q.need(1));
        if (day == null) throw new Fault("Date invalide : " + q.arg(1));
        List<Resa> rs = filter(d.reservations, r -> r.planned && eq(r.codBloc, bloc) && r.debut.toLocalDate().equals(day));
        rs.sort(Comparator.comparing((Resa r) -> r.debut));
        return map(rs, this::row);
    }

    /** The 27 children read by position (wire.md 3.1), every one present. */
    private Map<String, Object> row(Resa r) {
        Acte a = d.acte(r.codeActe);
        Bon bon = d.bon(r.numBon);
        Bloc b = d.bloc(r.codBloc);
        Map<String, Object> row = m("liblele", a == null ? r.codeActe : a.liblele, "Date_Reservation", fmt(r.debut.toLocalDate()),
                "Heure_Debut", fmt(r.debut), "Heure_Fin", fmt(r.fin), "Salle", r.salle, "Num_Bon_Com_Ph", r.numBon,
                "etatbon", bon != null && bon.received, "valider", r.valider,
                "id", r.codeExamen + "~" + r.codeActe + "~" + r.etat + "~" + r.idRes,
                "nomPatient", (r.nomPatient + " " + r.prenom).trim(), "numDoss", r.numDoss, "numcha", r.numCha,
                "Code_Examen", r.codeExamen, "Code_Acte", r.codeActe,
                "Code_Medecin_Chirurgien", r.codMed, "Chirurgien", nomMed(r.codMed),
                "Code_Medecin_Reanimateur", r.codMedRea, "NomReanimateur", nomMed(r.codMedRea),
                "DatNai", fmtDate(r.datNai), "LibBloc", b == null ? "" : b.libBloc,
                "NomAnesthesiste", nomInterv(r.codTechAn), "NomPanseur", nomInterv(r.codPanseur),
                "nature_acte", a != null && "O".equalsIgnoreCase(a.nature), "Kc", a == null ? "" : nz(a.kc),
                "idRes", r.idRes, "etat", r.etat, "transfert", r.transfert);
        row.replaceAll((k, v) -> v == null ? "" : v);
        return row;
    }

    private Map<String, Object> acte(Acte a) {
        return m("actif", a.actif, "bloc", a.bloc, "code", a.code, "kc", a.kc, "liblele", a.liblele,
                "nature", a.nature, "type", a.type, "usefeuilleAnesth", a.usefeuilleAnesth);
    }

    private Map<String, Object> acteRef(Resa r) {
        Acte a = d.acte(r.codeActe);
        return m("code", r.codeActe, "liblele", a == null ? r.codeActe : a.liblele, "nature", a == null ? "" : a.nature,
                "kc", a == null ? "" : a.kc);
    }

    private Map<String, Object> exam(Resa r) {
        return m("codeExamen", r.codeExamen, "numeroDossier", m("numDoss", r.numDoss,
                "sex", "M".equalsIgnoreCase(r.sexe), "datNai", fmtDate(r.datNai)), "numCha", m("numCha", r.numCha));
    }

    /** An item of getListDemandeReservationBloc (acteBloc and codeMedecinChirurgien are required). */
    private Map<String, Object> demande(Resa r) {
        return m("acteBloc", acteRef(r), "codeMedecinChirurgien", m("codMed", r.codMed, "nomMed", nomMed(r.codMed)),
                "exam", exam(r), "datePropose", fmt(r.datePropose), "nomPatient", r.nomPatient, "prenom", r.prenom,
                "observation", r.observation, "codeExamen", r.codeExamen, "codeActe", r.codeActe, "etat", r.etat,
                "id", r.idRes, "typeDemande", r.typeDemande, "numBloc", m("codBloc", r.codBloc), "salle", r.salle,
                "heureDebut", fmt(r.debut), "heureFin", fmt(r.fin), "num_tel", r.numTel);
    }

    /** GetReservationBloc's item. exam only with a dossier: the form then keeps the identity read-only. */
    private Map<String, Object> reservationBloc(Resa r) {
        LocalDate day = r.planned && r.debut != null ? r.debut.toLocalDate() : r.datePropose;
        return m("id", r.idRes, "codeFeuille", r.codeFeuille, "acteBloc", acteRef(r),
                "admission", m("dateHospit", fmt(r.admission == null ? null : r.admission.toLocalDate()),
                        "heureHospit", fmt(r.admission), "dateDepPrevu", fmt(r.sortie == null ? null : r.sortie.toLocalDate()),
                        "heureDepPrevu", fmt(r.sortie), "age", d.age(r), "sexe", r.sexe),
                "datePropose", fmt(day), "nomPatient", r.nomPatient, "prenom", r.prenom,
                "codeMedecinChirurgien", m("codMed", r.codMed, "nomMed", nomMed(r.codMed)),
                "observation", r.observation, "heureDebut", fmt(r.debut), "heureFin", fmt(r.fin),
                "exam", r.numDoss.isEmpty() ? null : exam(r),
                "codeExamen", r.codeExamen, "codeActe", r.codeActe, "etat", r.etat, "codeAide", r.codeAide,
                "medecinReanimateur", m("codMed", r.codMedRea, "nomMed", nomMed(r.codMedRea)),
                "codeTechnicienAnesthesiste", staff(r.codTechAn), "codeInfirmierInstrumentiste", staff(r.codInstru),
                "codePanseur", staff(r.codPanseur), "codeSageFemme", staff(r.codSageFemme), "num_tel", r.numTel,
                "numBloc", m("codBloc", r.codBloc), "salle", r.salle, "valider", r.valider);
    }

    private Map<String, Object> staff(String code) {
        return m("codInterv", code, "desInterv", nomInterv(code));
    }

    private Map<String, Object> intervenant(Intervenant i) {
        return m("actif", i.actif, "codInterv", i.codInterv, "codIntervAffect", i.codIntervAffect, "desInterv", i.desInterv,
                "matricule", i.matricule, "payementEquipe", i.payementEquipe, "typInterv", i.typInterv, "userName", i.userName);
    }

    /** arg0 = day ("dd/MM/yyyy"), arg1/arg2 = "HH:mm": the active réanimateurs not busy in that slot. A
     *  booking of exactly that slot does not count: the app asks for the slot of the reservation it shows
     *  (modification, billing) and selects that reservation's réanimateur in the list. */
    private Object reanimateursLibres(Req q) {
        LocalDateTime from = DmiCoreData.dateTime(null, q.arg(0), q.arg(1)), to = DmiCoreData.dateTime(null, q.arg(0), q.arg(2));
        if (from != null && to != null && !to.isAfter(from)) to = to.plusDays(1);
        LocalDateTime end = to;
        return map(filter(d.medecins, x -> x.actif && "R".equalsIgnoreCase(x.typMed) && (from == null || end == null
                || DmiCoreData.find(d.reservations, r -> r.planned && eq(r.codMedRea, x.codMed)
                        && r.debut.isBefore(end) && r.fin.isAfter(from) && !(r.debut.equals(from) && r.fin.equals(end))) == null)),
                x -> m("actif", x.actif, "codMed", x.codMed, "nomMed", x.nomMed, "typMed", x.typMed));
    }

    private Map<String, Object> client(Client c) {
        return m("numDoss", c.numDoss, "numCha", m("numCha", c.numCha), "nomCli", c.nomCli, "prenom", c.prenom,
                "medTrait", m("codMed", c.medTrait, "nomMed", nomMed(c.medTrait)), "dateArr", fmt(d.today.plusDays(c.dateArr)),
                "sexe", c.sexe, "datNai", fmtDate(c.datNai), "numCIN", c.numCIN);
    }

    // ---------------------------------------------------------------- planning: changes

    /** 18 c_yosr (duree, boite, age, sexe, dateAdm, dateSortie, voie, technique, cote, diagnostic, bilan,
     *  bilandem, bilanafaire, heureAdm, heureSortie, position, anesthesie, "") then reserv: a pending request. */
    private Object create(Req q) {
        List<String> c = yosr(q);
        Map<String, String> o = q.obj("reserv");
        Bloc b = d.bloc(o.get("numBloc.codBloc"));
        if (b == null) return "Bloc inconnu : " + nz(o.get("numBloc.codBloc"));
        Acte a = d.acte(first(o, "acteBloc.code", "codeActe"));
        if (a == null) return "Acte inconnu : " + first(o, "acteBloc.code", "codeActe");
        if (d.medecin(o.get("codeMedecinChirurgien.codMed")) == null)
            return "Médecin inconnu : " + nz(o.get("codeMedecinChirurgien.codMed"));
        LocalDate day = DmiCoreData.date(first(o, "datePropose", "dateReservation", "heureDebut"));
        if (day == null) return "Date proposée invalide : " + nz(o.get("datePropose"));
        Resa r = new Resa();
        r.idRes = d.newId();
        r.codeExamen = String.format("EX%06d", Integer.parseInt(r.idRes));
        r.codeFeuille = "FA" + r.idRes;
        r.codeActe = a.code;
        r.codBloc = b.codBloc;
        r.salle = nz(o.get("salle"));
        r.codMed = o.get("codeMedecinChirurgien.codMed");
        r.datePropose = day;
        r.debut = DmiCoreData.dateTime(o.get("heureDebut"), null, null);
        r.fin = DmiCoreData.dateTime(o.get("heureFin"), null, null);
        r.nomPatient = nz(o.get("nomPatient"));
        r.prenom = nz(o.get("prenom"));
        r.sexe = first(o, "sexe").isEmpty() ? c.get(3) : first(o, "sexe");
        r.age = c.get(2);
        if (r.age.matches("\\d{1,3}")) r.datNai = d.today.minusYears(Integer.parseInt(r.age)).toString();
        r.numTel = nz(o.get("num_tel"));
        r.observation = nz(o.get("observation"));
        r.admission = DmiCoreData.dateTime(null, c.get(4), c.get(13));
        r.sortie = DmiCoreData.dateTime(null, c.get(5), c.get(14));
        sheet(r, c, true);
        r.planned = false;
        r.etat = "D";
        r.userPlan = nz(o.get("userPlan"));
        User u = d.user(r.userPlan);
        r.typeDemande = u != null && u.doctor() ? "M" : "C";
        d.reservations.add(r);
        d.trace(r, r.userPlan, "creation", "", r.codeExamen);
        return "true";
    }

    /** 18 c_yosr (dateAdm/dateSortie = day, heureAdm/heureSortie = hours), reservationB, login. */
    private Object plan(Req q) {
        List<String> c = yosr(q);
        Map<String, String> o = q.obj("reservationB");
        String login = nz(q.named("login"));
        String exam = first(o, "codeExamen", "examen.codeExamen");
        Resa r = d.byExam(exam, null);
        if (r == null) return "Demande de réservation introuvable : " + exam;
        if (r.planned) return "La demande " + r.codeExamen + " est déjà planifiée";
        LocalDateTime from = DmiCoreData.dateTime(o.get("heureDebut"), c.get(4), c.get(13));
        LocalDateTime to = DmiCoreData.dateTime(o.get("heureFin"), c.get(5), c.get(14));
        String error = place(r, o, from, to);
        if (error != null) return error;
        apply(r, o);
        sheet(r, c, false);
        r.planned = true;
        r.etat = "N";
        d.trace(r, login, "planification", "", r.codBloc + " " + r.salle + " " + fmt(r.debut));
        return "true";
    }

    /** reser = the changed ReservationBLOC (id = idRes), login. */
    private Object modify(Req q) {
        Map<String, String> o = q.obj("reser");
        String login = nz(q.named("login"));
        Resa r = find(first(o, "codeExamen", "examen.codeExamen"), o.get("codeActe"), o.get("id"));
        if (r == null) return "Réservation introuvable : " + first(o, "id", "codeExamen");
        if (r.valider) return "La réservation " + r.codeExamen + " est validée : elle ne peut plus être modifiée";
        LocalDateTime from = DmiCoreData.dateTime(o.get("heureDebut"), o.get("dateReservation"), o.get("heureDebut"));
        LocalDateTime to = DmiCoreData.dateTime(o.get("heureFin"), o.get("dateReservation"), o.get("heureFin"));
        if (r.planned || from != null) {
            String error = place(r, o, from, to);
            if (error != null) return error;
        }
        apply(r, o);
        d.trace(r, login, "modification", "", r.codBloc + " " + r.salle + " " + fmt(r.debut));
        return "true";
    }

    /** Checks and sets bloc, room and slot of a planned reservation; an error text, or null. */
    private String place(Resa r, Map<String, String> o, LocalDateTime from, LocalDateTime to) {
        Bloc b = d.bloc(first(o, "numBloc.codBloc").isEmpty() ? r.codBloc : o.get("numBloc.codBloc"));
        if (b == null) return "Bloc inconnu : " + nz(o.get("numBloc.codBloc"));
        String salle = first(o, "salle");
        if (d.salle(b, salle) == null) return "Salle inconnue dans le bloc " + b.codBloc + " : " + salle;
        if (from == null || to == null) return "Heure de début ou de fin invalide";
        if (!to.isAfter(from)) to = to.plusDays(1);
        Resa other = d.roomTaken(b.codBloc, salle, from, to, r);
        if (other != null) return "La salle " + salle + " est occupée de " + hm(other.debut) + " à " + hm(other.fin)
                + " (" + other.codeExamen + ")";
        r.codBloc = b.codBloc;
        r.salle = d.salle(b, salle).salle;
        r.debut = from;
        r.fin = to;
        return null;
    }

    /** The fields a planification or modification sends besides the slot. */
    private void apply(Resa r, Map<String, String> o) {
        Acte a = d.acte(first(o, "acteBloc.code", "codeActe"));
        if (a != null) r.codeActe = a.code;
        Medecin chir = d.medecin(o.get("codeMedecinChirurgien.codMed"));
        if (chir != null) r.codMed = chir.codMed;
        r.codMedRea = first(o, "medecinReanimateur.codMed", "medecinRea");
        r.codTechAn = first(o, "codeTechnicienAnesthesiste.codInterv");
        r.codInstru = first(o, "codeInfirmierInstrumentiste.codInterv");
        r.codPanseur = first(o, "codePanseur.codInterv");
        r.codSageFemme = first(o, "codeSageFemme.codInterv");
        r.codeAide = first(o, "codeAide");
        r.observation = first(o, "observation");
        if (!first(o, "nomPatient").isEmpty()) r.nomPatient = o.get("nomPatient");
        if (!first(o, "prenom").isEmpty()) r.prenom = o.get("prenom");
        if (first(o, "sexe").matches("[MFmf]")) r.sexe = o.get("sexe").toUpperCase();
        r.numTel = first(o, "num_tel");
        LocalDate dep = DmiCoreData.date(o.get("dateDepPrevu"));
        if (dep != null) r.sortie = dep.atTime(r.sortie == null ? LocalTime.NOON : r.sortie.toLocalTime());
    }

    /** The detail-sheet slots of c_yosr; during a planification only the ones that are filled. */
    private static void sheet(Resa r, List<String> c, boolean all) {
        String[] v = {c.get(0), c.get(1), c.get(6), c.get(7), c.get(8), c.get(9), c.get(10), c.get(11), c.get(12), c.get(15), c.get(16)};
        if (all || !v[0].isEmpty()) r.duree = v[0];
        if (all || !v[1].isEmpty()) r.boite = v[1];
        if (all || !v[2].isEmpty()) r.voie = v[2];
        if (all || !v[3].isEmpty()) r.technique = v[3];
        if (all || !v[4].isEmpty()) r.cote = v[4];
        if (all || !v[5].isEmpty()) r.diagnostic = v[5];
        if (all || !v[6].isEmpty()) r.bilanDispo = v[6];
        if (all || !v[7].isEmpty()) r.bilanDem = v[7];
        if (all || !v[8].isEmpty()) r.bilanAfaire = v[8];
        if (all || !v[9].isEmpty()) r.position = v[9];
        if (all || !v[10].isEmpty()) r.anesthesie = v[10];
    }

    private static List<String> yosr(Req q) {
        List<String> c = q.texts("c_yosr");
        if (c.size() < 17) throw new Fault("Expected 18 c_yosr elements, got " + c.size());
        return c;
    }

    /** codeExam, codeActe, codeFeuille, Technique, CoteAoperer, BilanDisponible, BilanDemandeArecuperer,
     *  BilanAfaire, Position, Anesthesie, boite, VoieDabord, diagnostic. */
    private Object modifySheet(Req q) {
        Resa r = find(q.arg(0), q.arg(1), null);
        if (r == null) return "Réservation introuvable : " + q.arg(0);
        r.technique = nz(q.arg(3));
        r.cote = nz(q.arg(4));
        r.bilanDispo = nz(q.arg(5));
        r.bilanDem = nz(q.arg(6));
        r.bilanAfaire = nz(q.arg(7));
        r.position = nz(q.arg(8));
        r.anesthesie = nz(q.arg(9));
        r.boite = nz(q.arg(10));
        r.voie = nz(q.arg(11));
        r.diagnostic = nz(q.arg(12));
        return "true";
    }

    /** reservationBLOCDelete (codeExamen + codeActe, or id), login. */
    private Object delete(Req q) {
        Map<String, String> o = q.obj("reservationBLOCDelete");
        Resa r = find(o.get("codeExamen"), o.get("codeActe"), o.get("id"));
        if (r == null) return "Réservation introuvable : " + first(o, "codeExamen", "id");
        if (r.valider) return "Impossible de supprimer la réservation " + r.codeExamen + " : elle est validée";
        d.reservations.remove(r);
        d.trace(r, nz(q.named("login")), "suppression", r.codeExamen, "");
        return DELETED;
    }

    /** ID = idRes: the planned reservation goes from "N" to "V". */
    private Object validate(Req q) {
        Resa r = d.byId(q.arg(0));
        if (r == null) return "Réservation introuvable : " + q.arg(0);
        if (!r.planned) return "La demande " + r.codeExamen + " n'est pas encore planifiée";
        String old = r.etat;
        r.etat = "V";
        d.trace(r, d.lastUser, "etat", old, "V");
        return "true";
    }

    /** arg0 = numDoss, arg1 = codeExamen, arg2 = codeActe, arg3 = userName. */
    private Object assignDossier(Req q) {
        Client c = d.client(q.arg(0));
        if (c == null) return "Dossier introuvable : " + q.arg(0);
        Resa r = find(q.arg(1), q.arg(2), null);
        if (r == null) return "Réservation introuvable : " + q.arg(1);
        if (!r.numDoss.isEmpty()) return "Le dossier " + r.numDoss + " est déjà affecté à cette réservation";
        d.assignClient(r, c);
        d.trace(r, q.arg(3), "numDoss", "", c.numDoss);
        return "true";
    }

    // ---------------------------------------------------------------- billing

    private Map<String, Object> gas(Gas g, String qte, int interventions) {
        return m("actif", g.actif, "codGas", g.codGas, "desGas", g.desGas, "duree", g.duree,
                "nbreInter", interventions, "numSer", g.numSer, "qte", qte);
    }

    /** codeExame, numDoss: the gases billed for that exam, or for the patient's earlier interventions;
     *  nbreInter = the patient's billed interventions. */
    private Object billedGases(Req q) {
        Resa r = find(q.arg(0), null, null);
        String numDoss = nz(q.arg(1)).isEmpty() && r != null ? r.numDoss : nz(q.arg(1));
        List<Resa> billed = filter(d.reservations, x -> x.interv != null && !numDoss.isEmpty() && eq(x.numDoss, numDoss));
        List<Map<String, Object>> out = new ArrayList<>();
        // the exam's own gases once billed, else those of the patient's earlier interventions
        for (Resa x : r != null && r.interv != null ? List.of(r) : billed) {
            for (String[] bg : x.gasBilled) {
                Gas g = d.gas(bg[0]);
                if (g != null) out.add(gas(g, bg[1], billed.size()));
            }
        }
        return out;
    }

    /** codeExame, codeActe: the act to bill, with what was billed if it was. */
    private Map<String, Object> acteBloc(Resa r) {
        Acte a = d.acte(r.codeActe);
        Bloc b = d.bloc(r.codBloc);
        Client c = d.client(r.numDoss);
        Map<String, String> i = r.interv == null ? Map.of() : r.interv;
        String chir = i.getOrDefault("codMed", r.codMed), rea = i.getOrDefault("medRea", r.codMedRea);
        String pans = i.getOrDefault("penseus", r.codPanseur), sf = i.getOrDefault("sageF", r.codSageFemme);
        String aide = i.getOrDefault("aide2", r.codeAide), inst = i.getOrDefault("nomInf", r.codInstru);
        String tech = i.getOrDefault("nomTech", r.codTechAn);
        return m("acte", a == null ? r.codeActe : a.liblele, "age", d.age(r), "blocageDiag", false,
                "codMedChirurgie", chir, "codeActe", r.codeActe, "codeExamen", r.codeExamen,
                "codMedRea", rea, "nomMedRea", nomMed(rea), "codPanseur", pans, "nomPanseur", nomInterv(pans),
                "codeSageFemme", sf, "nomSageFemme", nomInterv(sf), "codeaide", aide, "nomaide", nomInterv(aide),
                "codeinfInst", inst, "nominfInst", nomInterv(inst), "codetechAn", tech, "nomtechAn", nomInterv(tech),
                "dateReservation", r.debut == null ? "" : fmt(r.debut.toLocalDate()), "heureDebut", fmt(r.debut),
                "heureFin", fmt(r.fin), "id", r.idRes, "kc", a == null ? "" : a.kc, "libBloc", b == null ? "" : b.libBloc,
                "natureActe", a != null && "O".equalsIgnoreCase(a.nature) ? "acte" : "forfait",
                "nom", (r.nomPatient + " " + r.prenom).trim(), "nomMedChirurgie", nomMed(chir), "numBloc", r.codBloc,
                "numCIN", c == null ? "" : nz(c.numCIN), "numDoss", r.numDoss,
                "numIntv", i.getOrDefault("intervPK.numIntv", "I" + r.idRes),
                "observation", i.getOrDefault("observ", r.observation), "salle", r.salle, "facture", r.interv != null);
    }

    /** arg0 = bloc, arg1 = codeActe, arg2 = codeExamen: "true" when the act can be billed, else why not. */
    private Object canBill(Req q) {
        Resa r = find(q.arg(2), q.arg(1), null);
        if (r == null) return "Réservation introuvable : " + q.arg(2);
        Bloc b = d.bloc(r.codBloc);
        Bon bon = d.bon(r.numBon);
        if (!r.planned) return "La demande " + r.codeExamen + " n'est pas encore planifiée";
        if (r.numDoss.isEmpty()) return "Aucun dossier n'est affecté à cette réservation";
        if (b != null && b.blocageSterilisation && bon != null && !bon.received)
            return "Stérilisation : la commande bloc " + bon.numbon + " n'est pas réceptionnée";
        if (b != null && b.blocageAnesthesie && r.codMedRea.isEmpty())
            return "Anesthésie : aucun réanimateur n'est affecté à cette réservation";
        return "true";
    }

    /** numDoss, code_examen, code_acte, code_bloc, remise, numSer, qte, newInterv (Interv), lst_gas* (IntervGas). */
    private Object bill(Req q) {
        String numDoss = nz(q.arg(0)), exam = q.arg(1);
        Map<String, String> interv = q.obj("newInterv");
        Resa r = find(exam, q.arg(2), null);
        if (r == null) return "Réservation introuvable : " + exam;
        if (r.numDoss.isEmpty()) return "Aucun dossier n'est affecté à cette réservation";
        if (!numDoss.isEmpty() && !eq(numDoss, r.numDoss)) return "Le dossier " + numDoss + " n'est pas celui de la réservation";
        if (r.interv != null) return "L'acte " + r.codeExamen + " est déjà facturé (" + r.interv.get("intervPK.numIntv") + ")";
        List<String[]> gases = new ArrayList<>();
        for (Map<String, String> g : q.objs("lst_gas")) {
            String code = nz(g.get("intervGasPK.codGas"));
            if (d.gas(code) == null) return "Gaz inconnu : " + code;
            gases.add(new String[] {d.gas(code).codGas, nz(g.get("qte")).isEmpty() ? "1" : g.get("qte")});
        }
        Map<String, String> rec = new LinkedHashMap<>(interv);
        rec.values().removeIf(v -> v == null);
        if (nz(rec.get("intervPK.numIntv")).isEmpty()) rec.put("intervPK.numIntv", "I" + r.idRes);
        rec.put("code_bloc", nz(q.arg(3)));
        rec.put("remise", nz(q.arg(4)));
        rec.put("numSer", nz(q.arg(5)));
        rec.put("qte", nz(q.arg(6)));
        r.interv = rec;
        r.gasBilled = gases;
        r.valider = true;
        d.trace(r, rec.getOrDefault("userName", d.lastUser), "facturation", "", rec.get("intervPK.numIntv"));
        return "true";
    }

    // ---------------------------------------------------------------- BlocWS

    /** numbon, code_depot: the order's lines (empty values are left out: this reader does not strip). */
    private Object bonCommande(Req q) {
        Bon b = d.bon(q.arg(0));
        if (b == null || !(nz(q.arg(1)).isEmpty() || eq(b.coddep, q.arg(1)))) return List.of();
        return map(b.lignes, l -> m("desart", l.desart, "fodart", l.fodart, "datPer", fmt(d.today.plusDays(l.datPer)),
                "homologue", l.homologue, "utilis", l.utilis,
                "mvtstoPK", m("codart", l.codart, "numbon", b.numbon, "coddep", b.coddep), "numBonDepot", b.numBonDepot,
                "qteAnest", l.qteAnest, "qtePans", l.qtePans, "quantite", l.quantite, "reference", l.reference,
                "facture", m("satisf", b.received ? "1" : "0")));
    }

    /** arg0 = start, arg1 = end (date-times), arg2 = codMed, arg3 = codeExamen: that surgeon's other
     *  planned reservations overlapping the slot. */
    private Object surgeonConflicts(Req q) {
        LocalDateTime from = DmiCoreData.dateTime(q.need(0), null, null), to = DmiCoreData.dateTime(q.need(1), null, null);
        if (from == null || to == null) throw new Fault("Date invalide : " + q.arg(0) + " / " + q.arg(1));
        String codMed = q.need(2), exam = nz(q.arg(3));
        return map(filter(d.reservations, r -> r.planned && eq(r.codMed, codMed) && !eq(r.codeExamen, exam)
                && r.debut.isBefore(to) && r.fin.isAfter(from)), r -> m("acteBloc", acteRef(r),
                "codeMedecinChirurgien", m("codMed", r.codMed, "nomMed", nomMed(r.codMed)), "exam", exam(r),
                "datePropose", fmt(r.debut.toLocalDate()), "heureDebut", fmt(r.debut), "heureFin", fmt(r.fin),
                "salle", r.salle, "nomPatient", r.nomPatient, "prenom", r.prenom, "observation", r.observation,
                "codeExamen", r.codeExamen, "codeActe", r.codeActe, "etat", r.etat));
    }

    /** Marks a transfer to the bloc as requested ("0"); an error text, or null. */
    private String requestTransfer(Resa r, String user) {
        if (r.numDoss.isEmpty()) return "Aucun dossier n'est affecté à cette réservation";
        if (r.transfert.equals("0") || r.transfert.equals("1")) return "Le transfert de " + r.codeExamen + " est déjà demandé";
        String old = r.transfert;
        r.transfert = "0";
        d.trace(r, user, "transfert", old, "0");
        return null;
    }

    // ---------------------------------------------------------------- REST

    Rest rest(String method, String path, String body) {
        String[] p = path.split("/", 2);
        String key = p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "";
        if (p[0].equals("champtraces") && method.equals("GET")) {
            Trace t = d.traces.get(key.toUpperCase());
            if (t == null) return new Rest(404, m("message", "Aucune trace pour l'examen " + key));
            return new Rest(200, m("nomTable", "RESERVATION_BLOC", "identifiant", key, "nomChamp", t.field,
                    "oldValeur", t.oldValue, "newValeur", t.newValue, "dateModfication", fmt(t.time), "userModif", t.user,
                    "compteur", String.valueOf(t.count), "nomTableAff", "Réservation bloc", "nomChampAff", t.field));
        }
        if (p[0].equals("demandeTransferBloc") && method.equals("POST")) {
            Map<?, ?> dto;
            try {
                dto = new Gson().fromJson(body, Map.class);
            } catch (JsonSyntaxException e) {
                return new Rest(400, m("message", "JSON invalide : " + e.getMessage()));
            }
            if (dto == null) return new Rest(400, m("message", "Corps vide"));
            Object id = dto.get("idReservationBloc");
            String idRes = id instanceof Number n ? String.valueOf(n.longValue()) : id == null ? "" : id.toString();
            Resa r = d.byId(idRes);
            if (r == null && !key.isEmpty()) {
                r = DmiCoreData.find(d.reservations, x -> x.planned && eq(x.numCha, key) && eq(x.numDoss, String.valueOf(dto.get("numdos"))));
            }
            if (r == null) return new Rest(404, m("message", "Réservation introuvable : " + idRes));
            if (!key.isEmpty() && !r.numCha.isEmpty() && !eq(key, r.numCha))
                return new Rest(400, m("message", "La chambre " + key + " n'est pas celle de la réservation"));
            String error = requestTransfer(r, dto.get("userDemande") == null ? "" : dto.get("userDemande").toString());
            return error != null ? new Rest(409, m("message", error))
                    : new Rest(200, m("idReservationBloc", r.idRes, "numdos", r.numDoss, "transfert", r.transfert));
        }
        return new Rest(404, m("message", "Ressource inconnue : " + method + " " + path));
    }

    // ---------------------------------------------------------------- helpers

    private Resa find(String codeExamen, String codeActe, String id) {
        Resa r = nz(codeExamen).isEmpty() ? null : d.byExam(codeExamen, codeActe);
        return r != null ? r : nz(id).isEmpty() ? null : d.byId(id);
    }

    private String nomMed(String code) {
        Medecin x = d.medecin(code);
        return x == null ? "" : x.nomMed;
    }

    private String nomInterv(String code) {
        Intervenant i = d.intervenant(code);
        return i == null ? "" : i.desInterv;
    }

    /** The first non-empty value among those keys, or "". */
    private static String first(Map<String, String> o, String... keys) {
        for (String k : keys) if (!nz(o.get(k)).isEmpty()) return o.get(k);
        return "";
    }

    private static <T> List<T> filter(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toCollection(ArrayList::new));
    }

    private static <T> List<Map<String, Object>> map(List<T> list, Function<T, Map<String, Object>> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }

    /** An ordered map from name, value pairs. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }
}
