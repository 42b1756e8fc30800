/*
 * Holds designation, codBloc and codeSalle text plus a list of Reservation objects; toString
 * prints only codeSalle and that list, labelled events.
 */
package com.ixsalin.clinisys.planningbloc.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Salle implements Serializable {
	private String designation="";
	private String codBloc="";
	private String codeSalle="";
	/**
	 * Starts as an empty list; getReservations hands out this same list, and setReservations
	 * stores the caller's list without copying it.
	 */
	private ArrayList<Reservation> reservations=new ArrayList<Reservation>() ;
	
	

	@Override
	public String toString() {
		return "Salle{" +
				"codeSalle='" + codeSalle + '\'' +
				", events=" + reservations +
				'}';
	}

	public ArrayList<Reservation> getReservations() {
		return reservations;
	}
	public void setReservations(ArrayList<Reservation> reservations) {
		this.reservations = reservations;
	}
	public String getDesignation() {
		return designation;
	}
	public void setDesignation(String designation) {
		this.designation = designation;
	}
	public String getCodBloc() {
		return codBloc;
	}
	public void setCodBloc(String codBloc) {
		this.codBloc = codBloc;
	}
	public String getCodeSalle() {
		return codeSalle;
	}
	public void setCodeSalle(String codeSalle) {
		this.codeSalle = codeSalle;
	}
	
	
}
