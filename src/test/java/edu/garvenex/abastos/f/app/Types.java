/*
 * A bean with one field for each type the default converters handle, mostly as wrapper and
 * primitive pairs. show uses the default converters and stamp uses the datetime one. toString
 * prints every field in a fixed order, which the binding tests compare text for text.
 */
package edu.garvenex.abastos.f.app;

import edu.garvenex.abastos.f.annotation.FAction;
import edu.garvenex.abastos.f.annotation.FBean;
import edu.garvenex.abastos.f.annotation.FConverters;
import edu.garvenex.abastos.f.converter.FDefaultDatetimeConverter;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Un camp de cada tipus que tracten els conversors per defecte; la vista n'escriu el toString. */
@FBean
public class Types {

	/**
	 * A wrapper can stay null after an empty value, while its primitive twin keeps 0 or false.
	 */
	private Integer i;
	private int pi;
	private Long l;
	private long pl;
	private Float f;
	private float pf;
	private Double d;
	private double pd;
	private Boolean b;
	private boolean pb;
	private String s;
	/**
	 * Filled by the date converter under show and the datetime converter under stamp.
	 */
	private Date date;

	@FAction
	public String show() {
		return "types";
	}

	/**
	 * The action-level converter replaces the default one for Date fields during this action only.
	 */
	@FAction
	@FConverters(converters = FDefaultDatetimeConverter.class)
	public String stamp() {
		return "types";
	}

	@Override
	public String toString() {
		// Example: i=7 and date 31/12/2020 00:00 give "7 ... 2020-12-31 00:00". A null date prints
		// "null".
		return i + " " + pi + " " + l + " " + pl + " " + f + " " + pf + " " + d + " " + pd + " " + b + " " + pb + " " + s + " "
				+ (date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
	}

	public Integer getI() {
		return i;
	}

	public void setI(Integer i) {
		this.i = i;
	}

	public int getPi() {
		return pi;
	}

	public void setPi(int pi) {
		this.pi = pi;
	}

	public Long getL() {
		return l;
	}

	public void setL(Long l) {
		this.l = l;
	}

	public long getPl() {
		return pl;
	}

	public void setPl(long pl) {
		this.pl = pl;
	}

	public Float getF() {
		return f;
	}

	public void setF(Float f) {
		this.f = f;
	}

	public float getPf() {
		return pf;
	}

	public void setPf(float pf) {
		this.pf = pf;
	}

	public Double getD() {
		return d;
	}

	public void setD(Double d) {
		this.d = d;
	}

	public double getPd() {
		return pd;
	}

	public void setPd(double pd) {
		this.pd = pd;
	}

	public Boolean getB() {
		return b;
	}

	public void setB(Boolean b) {
		this.b = b;
	}

	public boolean getPb() {
		return pb;
	}

	public void setPb(boolean pb) {
		this.pb = pb;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

}
