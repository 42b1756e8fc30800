/*
 * Holds one user record as plain fields with paired getters and setters, with toString as its only
 * other behaviour. String fields start empty and id starts at 0, so no text field is null until a
 * setter passes null.
 */
package com.ixsalin.clinisys.planningbloc.model;

public class User {


    private int id;
    /**
     * actif and isLocal are Boolean objects, not primitives, so they start as false and true but
     * can be set to null, and unboxing a null one into a boolean throws NullPointerException.
     */
    private Boolean actif=false;
    private String description="";
    private String grp="";
    private String matricule="";
    /**
     * Plain text; nothing here checks it against any other user's matricule.
     */
    private String matriculeresp="";
    private String nomemp="";
    /**
     * Kept exactly as passed in and printed in full by toString.
     */
    private String passWord="";
    private String prenemp="";
    private String userName="";
    private String codeCli="";
    /**
     * Exposed as getLocal and setLocal, so bean-style introspection sees a property named local
     * rather than isLocal.
     */
    private Boolean isLocal=true;
    private String natureUserDS="";
    private String codeMedecinInfirmier="";

    /**
     * Prints id, both flags and the identity strings, with the Boolean flags quoted as true, false
     * or null; natureUserDS and codeMedecinInfirmier are left out.
     */
    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", actif='" + actif + '\'' +
                ", description='" + description + '\'' +
                ", grp='" + grp + '\'' +
                ", matricule='" + matricule + '\'' +
                ", matriculeresp='" + matriculeresp + '\'' +
                ", nomemp='" + nomemp + '\'' +
                ", passWord='" + passWord + '\'' +
                ", prenemp='" + prenemp + '\'' +
                ", userName='" + userName + '\'' +
                ", codeCli='" + codeCli + '\'' +
                ", isLocal='" + isLocal + '\'' +

                '}';
    }
    public String getCodeMedecinInfirmier() {
        return codeMedecinInfirmier;
    }

    public void setCodeMedecinInfirmier(String codeMedecinInfirmier) {
        this.codeMedecinInfirmier = codeMedecinInfirmier;
    }
    public String getNatureUserDS() {
        return natureUserDS;
    }

    public void setNatureUserDS(String natureUserDS) {
        this.natureUserDS = natureUserDS;
    }
    public int getId() {
        return id;
    }
    public Boolean getActif() {
        return actif;
    }


    public String getDescription() {
        return description;
    }


    public String getGrp() {
        return grp;
    }


    public String getMatricule() {
        return matricule;
    }



    public String getMatriculeresp() {
        return matriculeresp;
    }

    public String getNomemp() {
        return nomemp;
    }



    public String getPassWord() {
        return passWord;
    }

    public String getPrenemp() {
        return prenemp;
    }



    public String getUserName() {
        return userName;
    }



    public String getCodeCli() {
        return codeCli;
    }



    public void setId(int id) {
        this.id = id;
    }



    public void setActif(Boolean actif) {
        this.actif = actif;
    }



    public void setDescription(String description) {
        this.description = description;
    }



    public void setGrp(String grp) {
        this.grp = grp;
    }



    public void setMatricule(String matricule) {
        this.matricule = matricule;
    }


    public void setMatriculeresp(String matriculeresp) {
        this.matriculeresp = matriculeresp;
    }


    public void setNomemp(String nomemp) {
        this.nomemp = nomemp;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setPrenemp(String prenemp) {
        this.prenemp = prenemp;
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }


    public void setCodeCli(String codeCli) {
        this.codeCli = codeCli;
    }
    public Boolean getLocal() {
        return isLocal;
    }

    public void setLocal(Boolean local) {
        isLocal = local;
    }

}
