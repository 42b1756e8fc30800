/*
 * Plain bean holding a control code, its name and a visibility flag. No constructor sets anything,
 * so all three fields start null, and toString prints null for unset ones.
 */
package com.ixsalin.clinisys.planningbloc.model;

public class Acces {
    private String control ;
    private String nomcontrol;
    /**
     * Boxed Boolean, so getVisible can return null, and unboxing that into a boolean throws
     * NullPointerException.
     */
    private Boolean visible;

    @Override
    public String toString() {
        return "Acces{" +
                "control='" + control + '\'' +
                ", nomcontrol='" + nomcontrol + '\'' +
                ", visible=" + visible +
                '}';
    }

    public String getControl() {
        return control;
    }

    public void setControl(String control) {
        this.control = control;
    }

    public String getNomcontrol() {
        return nomcontrol;
    }

    public void setNomcontrol(String nomcontrol) {
        this.nomcontrol = nomcontrol;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
}
