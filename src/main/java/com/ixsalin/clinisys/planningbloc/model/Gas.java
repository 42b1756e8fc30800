/*
 * Plain holder for eight values with getters and setters, set one by one or all at once through
 * the eight-argument constructor. It has no logic beyond toString and does not implement
 * Serializable.
 */
package com.ixsalin.clinisys.planningbloc.model;

public class Gas
{

    /**
     * actif, codGas and desGas have explicit defaults, so a Gas from the no-argument constructor
     * reports false and empty strings. numSer and userModif stay null and the ints stay 0.
     */
    private boolean actif = false;
    private String codGas = "";
    private String desGas = "";
    private int duree;
    private int nbreInter;
    private String numSer;
    private int qte;
    private String userModif;

    public Gas()
    {

    }

    /**
     * Overwrites even the defaulted fields, so passing null for codGas or desGas stores null
     * rather than an empty string.
     */
    public Gas(boolean actif, String codGas, String desGas, int duree, int nbreInter, String numSer, int qte, String userModif)
    {
        this.actif = actif;
        this.codGas = codGas;
        this.desGas = desGas;
        this.duree = duree;
        this.nbreInter = nbreInter;
        this.numSer = numSer;
        this.qte = qte;
        this.userModif = userModif;
    }

    @Override
    public String toString()
    {
        // Quotes only the string fields, while actif and the ints print bare.
        return "Gas{" +
                "actif=" + actif +
                ", codGas='" + codGas + '\'' +
                ", desGas='" + desGas + '\'' +
                ", duree=" + duree +
                ", nbreInter=" + nbreInter +
                ", numSer='" + numSer + '\'' +
                ", qte=" + qte +
                ", userModif='" + userModif + '\'' +
                '}';
    }

    public boolean isActif()
    {
        return actif;
    }

    public void setActif(boolean actif)
    {
        this.actif = actif;
    }

    public String getCodGas()
    {
        return codGas;
    }

    public void setCodGas(String codGas)
    {
        this.codGas = codGas;
    }

    public String getDesGas()
    {
        return desGas;
    }

    public void setDesGas(String desGas)
    {
        this.desGas = desGas;
    }

    public int getDuree()
    {
        return duree;
    }

    public void setDuree(int duree)
    {
        this.duree = duree;
    }

    public int getNbreInter()
    {
        return nbreInter;
    }

    public void setNbreInter(int nbreInter)
    {
        this.nbreInter = nbreInter;
    }

    public String getNumSer()
    {
        return numSer;
    }

    public void setNumSer(String numSer)
    {
        this.numSer = numSer;
    }

    public int getQte()
    {
        return qte;
    }

    public void setQte(int qte)
    {
        this.qte = qte;
    }

    public String getUserModif()
    {
        return userModif;
    }

    public void setUserModif(String userModif)
    {
        this.userModif = userModif;
    }

}
