/*
 * Holds a pipe's id, title, category and type ids, dn, iq, aq and re as a Serializable set of
 * eight values. The three filled constructors store the same eight values, taken from explicit
 * arguments, the stored Pipe model or a PipeItem. The empty constructor leaves them for the
 * setters.
 */
package eu.solvovio.adapterfinder.data;

import eu.solvovio.model.Pipe;
import eu.solvovio.pipedict.data.PipeItem;

import java.io.Serializable;

public class ChosenPipe implements Serializable {

	private int id;
	private String title;
	private int catId;
	private int typeId;
	private String dn;
	private Double iq;
	private Double aq;
	private String re;

	/**
	 * Leaves the ints at 0 and the other fields null until the setters fill them.
	 */
	public ChosenPipe () {
		
	}
	
	/**
	 * Stores the arguments in declaration order. iq and aq are boxed Doubles and may be null.
	 */
	public ChosenPipe (int id, String title, int catId, int typeId, String dn, Double iq, Double aq, String re) {
		this.id = id;
		this.title = title;
		this.catId = catId;
		this.typeId = typeId;
		this.dn = dn;
		this.iq = iq;
		this.aq = aq;
		this.re = re;
	}
	
	public ChosenPipe (Pipe pipe) {
		this.id = pipe.getId();
		this.title = pipe.getTitle();
		this.catId = pipe.getCatId();
		this.typeId = pipe.getTypeId();
		this.dn = pipe.getDn();
		this.iq = pipe.getIq();
		this.aq = pipe.getAq();
		this.re = pipe.getRe();
	}
	
	/**
	 * Reads the same eight values through PipeItem's getters, so a PipeItem and a Pipe holding
	 * equal values give equal fields.
	 */
	public ChosenPipe (PipeItem pipe) {
		this.id = pipe.getId();
		this.title = pipe.getTitle();
		this.catId = pipe.getCatId();
		this.typeId = pipe.getTypeId();
		this.dn = pipe.getDn();
		this.iq = pipe.getIq();
		this.aq = pipe.getAq();
		this.re = pipe.getRe();
	}
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCatId() {
		return catId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

	public Double getIq() {
		return iq;
	}

	public void setIq(Double iq) {
		this.iq = iq;
	}

	public Double getAq() {
		return aq;
	}

	public void setAq(Double aq) {
		this.aq = aq;
	}

	public String getRe() {
		return re;
	}

	public void setRe(String re) {
		this.re = re;
	}	

}
