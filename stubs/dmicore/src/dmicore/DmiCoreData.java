// Stand-in of the clinic's dmi-core server, for the app's tests and tries: NOT the real server.
// This file: its data, kept in memory and seeded at start from /dmicore-seed.json (on the test
// class path, from stubs/dmicore/data), with dates as day offsets from the server's today; plus
// the lookups and the date reading and writing the operations share.
package dmicore;

import com.google.gson.Gson;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DmiCoreData {
    // ---- seed (read by Gson) ----
    Map<String, String> params = new HashMap<>();     // findByCode: code -> valeur ("codebloc")
    Map<String, String> controls = new HashMap<>();   // access control -> label (nomcontrol)
    List<User> users = new ArrayList<>();
    List<Bloc> blocs = new ArrayList<>();
    List<Medecin> medecins = new ArrayList<>();
    List<Acte> actes = new ArrayList<>();
    List<Acte> autresActes = new ArrayList<>();
    List<Intervenant> intervenants = new ArrayList<>();
    List<Intervenant> aides = new ArrayList<>();
    List<Client> clients = new ArrayList<>();
    List<Gas> gases = new ArrayList<>();
    List<NatureActe> naturesActe = new ArrayList<>();
    List<String> majorations = new ArrayList<>();
    List<String> remises = new ArrayList<>();
    List<Bon> bons = new ArrayList<>();
    List<Resa> reservations = new ArrayList<>();  // pending requests (planned=false) and planned ones

    // ---- state ----
    transient LocalDate today;
    transient int nextId;
    /** Last user signed in: the user of the operations that send none (updateEtatReservation). */
    transient String lastUser = "";
    /** codeExamen (upper case) -> its last change, for the REST champtraces call. */
    transient Map<String, Trace> traces = new HashMap<>();

    static final class User {
        String userName, passWord, actif, grp, matricule, natureUserDS, codeMedecinInfirmier, description;
        Map<String, Boolean> menu = Map.of(), form = Map.of();   // control -> visible
        List<String> blocs;                                       // null: every bloc

        boolean doctor() {
            return "Medecin".equalsIgnoreCase(grp) || "Médecin".equalsIgnoreCase(natureUserDS);
        }
    }

    static final class Bloc {
        String codBloc, libBloc, numIntv, pa1, pa2;
        boolean blocageAnesthesie, blocageSterilisation, prestationAuto, visible = true;
        List<Salle> salles = new ArrayList<>();
    }

    static final class Salle { String salle, designation; }

    static final class Medecin {
        String codMed, nomMed, typMed, codSpec, libSpec, adresse, cabinet, telBur, telDom = "", telAut = "";
        boolean actif = true;
    }

    static final class Acte {
        String code, liblele, bloc = "", nature, kc, type;
        boolean actif = true, usefeuilleAnesth;
    }

    static final class Intervenant {
        String codInterv, desInterv, typInterv, matricule, userName = "", codIntervAffect = "";
        boolean actif = true, payementEquipe;
    }

    static final class Client {
        String numDoss, nomCli, prenom, numCha, medTrait, sexe, datNai, numCIN;
        int dateArr;   // day offset of the admission
    }

    static final class Gas {
        String codGas, desGas, numSer;
        int duree;
        boolean actif = true;
    }

    static final class NatureActe { String code, designation, prestation; boolean actif = true; }

    static final class Bon {
        String numbon, coddep, numBonDepot;
        boolean received;
        List<Ligne> lignes = new ArrayList<>();
    }

    static final class Ligne {
        String codart, desart, reference, qteAnest, qtePans, quantite, utilis;
        int datPer;   // day offset of the expiry date
        boolean fodart, homologue;
    }

    static final class Trace { String field, oldValue, newValue, user; LocalDateTime time; int count; }

    /** A reservation: a pending request (planned=false, typeDemande C/M) or a planned one (etat N/V). */
    static final class Resa {
        String idRes, codeExamen, codeActe, codBloc, salle = "", codMed;
        String codMedRea = "", codTechAn = "", codInstru = "", codPanseur = "", codSageFemme = "", codeAide = "";
        String nomPatient = "", prenom = "", sexe = "", age = "", datNai = "", numDoss = "", numCha = "";
        String numTel = "", observation = "", etat = "V", typeDemande = "C", transfert = "", numBon = "";
        String codeFeuille, userPlan = "admin";
        boolean planned = true, valider;
        Integer day, proposeDay;   // seed only: day offsets of the slot and of the proposed date
        String start, end;         // seed only: "HH:mm"
        // detail sheet (GetDetailReservationBloc, getFeuilleAdmissionByCode)
        String duree = "", boite = "", voie = "", technique = "", cote = "", diagnostic = "";
        String bilanDispo = "", bilanDem = "", bilanAfaire = "", position = "", anesthesie = "";
        transient LocalDateTime debut, fin, admission, sortie;
        transient LocalDate datePropose;
        transient Map<String, String> interv;                   // recorded by FacturationActe
        transient List<String[]> gasBilled = new ArrayList<>(); // {codGas, qte}
    }

    static DmiCoreData load() {
        try (InputStream in = DmiCoreData.class.getResourceAsStream("/dmicore-seed.json")) {
            if (in == null) throw new IllegalStateException("/dmicore-seed.json is not on the class path");
            DmiCoreData d = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), DmiCoreData.class);
            d.init();
            return d;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void init() {
        today = LocalDate.now();
        for (Resa r : reservations) {
            Client c = client(r.numDoss);
            if (c != null) assignClient(r, c);
            if (r.day != null && r.start != null && r.end != null) {
                LocalDate day = today.plusDays(r.day);
                r.debut = day.atTime(time(r.start));
                r.fin = day.atTime(time(r.end));
                if (!r.fin.isAfter(r.debut)) r.fin = r.fin.plusDays(1);
            }
            if (r.planned && r.debut == null) throw new IllegalStateException("seed reservation " + r.idRes + " has no slot");
            r.datePropose = r.proposeDay != null ? today.plusDays(r.proposeDay)
                    : r.debut != null ? r.debut.toLocalDate() : today;
            if (r.codeFeuille == null) r.codeFeuille = "FA" + r.idRes;
            trace(r, r.userPlan, "creation", "", r.codeExamen);
            nextId = Math.max(nextId, Integer.parseInt(r.idRes) + 1);
        }
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** Gives the reservation the client's dossier, identity, room and admission. */
    void assignClient(Resa r, Client c) {
        r.numDoss = c.numDoss;
        r.nomPatient = c.nomCli;
        r.prenom = c.prenom;
        r.numCha = nz(c.numCha);
        r.sexe = nz(c.sexe);
        r.datNai = nz(c.datNai);
        r.admission = today.plusDays(c.dateArr).atTime(8, 0);
    }

    void trace(Resa r, String user, String field, String oldValue, String newValue) {
        Trace last = traces.get(r.codeExamen.toUpperCase()), t = new Trace();
        t.field = field;
        t.oldValue = nz(oldValue);
        t.newValue = nz(newValue);
        t.user = user == null || user.isBlank() ? lastUser : user;
        t.time = LocalDateTime.now().withNano(0);
        t.count = last == null ? 1 : last.count + 1;
        traces.put(r.codeExamen.toUpperCase(), t);
    }

    // ---- lookups (codes compared ignoring case) ----
    static <T> T find(List<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    static boolean eq(String a, String b) {
        return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
    }

    User user(String name) { return find(users, u -> eq(u.userName, name)); }
    Bloc bloc(String code) { return find(blocs, b -> eq(b.codBloc, code)); }
    Salle salle(Bloc b, String code) { return b == null ? null : find(b.salles, s -> eq(s.salle, code)); }
    Medecin medecin(String code) { return find(medecins, m -> eq(m.codMed, code)); }
    Client client(String numDoss) { return find(clients, c -> eq(c.numDoss, numDoss)); }
    Gas gas(String code) { return find(gases, g -> eq(g.codGas, code)); }
    Bon bon(String numbon) { return find(bons, b -> eq(b.numbon, numbon)); }
    Resa byId(String id) { return find(reservations, r -> eq(r.idRes, id)); }

    Acte acte(String code) {
        Acte a = find(actes, x -> eq(x.code, code));
        return a != null ? a : find(autresActes, x -> eq(x.code, code));
    }

    Intervenant intervenant(String code) {
        Intervenant i = find(intervenants, x -> eq(x.codInterv, code));
        return i != null ? i : find(aides, x -> eq(x.codInterv, code));
    }

    /** By exam code, and by act code too when one is given and matches. */
    Resa byExam(String codeExamen, String codeActe) {
        Resa r = find(reservations, x -> eq(x.codeExamen, codeExamen) && eq(x.codeActe, codeActe));
        return r != null ? r : find(reservations, x -> eq(x.codeExamen, codeExamen));
    }

    /** A planned reservation of that room overlapping [from, to), other than self. */
    Resa roomTaken(String codBloc, String salle, LocalDateTime from, LocalDateTime to, Resa self) {
        return find(reservations, r -> r != self && r.planned && eq(r.codBloc, codBloc) && eq(r.salle, salle)
                && r.debut.isBefore(to) && r.fin.isAfter(from));
    }

    String age(Resa r) {
        LocalDate birth = date(r.datNai);
        return birth == null ? nz(r.age) : String.valueOf(Period.between(birth, today).getYears());
    }

    // ---- dates: written as yyyy-MM-dd'T'HH:mm:ss; read as yyyy-MM-dd or dd/MM/yyyy, then an optional time ----
    private static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern DT = Pattern.compile("^\\s*(?:(\\d{4})-(\\d{1,2})-(\\d{1,2})|(\\d{1,2})/(\\d{1,2})/(\\d{4}))?"
            + "(?:[T ]?(\\d{1,2})[:h](\\d{2})(?::(\\d{2}))?)?");

    static String fmt(LocalDateTime t) { return t == null ? "" : OUT.format(t); }
    static String fmt(LocalDate d) { return d == null ? "" : fmt(d.atStartOfDay()); }
    static String fmtDate(String s) { return fmt(date(s)); }
    static String hm(LocalDateTime t) { return t == null ? "" : String.format("%02d:%02d", t.getHour(), t.getMinute()); }
    static String nz(String s) { return s == null ? "" : s; }

    static LocalDate date(String s) {
        Matcher m = s == null ? null : DT.matcher(s);
        if (m == null || !m.find()) return null;
        try {
            if (m.group(1) != null) return LocalDate.of(n(m, 1), n(m, 2), n(m, 3));
            if (m.group(4) != null) return LocalDate.of(n(m, 6), n(m, 5), n(m, 4));
        } catch (DateTimeException e) {
            return null;
        }
        return null;
    }

    /** The time of "HH:mm[:ss]" or of a date-time; null when there is none. */
    static LocalTime time(String s) {
        Matcher m = s == null ? null : DT.matcher(s);
        if (m == null || !m.find() || m.group(7) == null) return null;
        try {
            return LocalTime.of(n(m, 7), n(m, 8), m.group(9) == null ? 0 : n(m, 9));
        } catch (DateTimeException e) {
            return null;
        }
    }

    /** A date-time from a date-time text, or from a date text and an hour text. */
    static LocalDateTime dateTime(String s, String dayText, String hourText) {
        LocalDate d = date(s);
        LocalTime t = time(s);
        if (d != null && t != null) return d.atTime(t);
        d = date(dayText);
        t = time(hourText);
        return d != null && t != null ? d.atTime(t) : null;
    }

    private static int n(Matcher m, int group) {
        return Integer.parseInt(m.group(group));
    }
}
