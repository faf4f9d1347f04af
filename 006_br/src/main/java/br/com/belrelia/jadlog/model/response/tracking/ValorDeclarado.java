/*
 * Holds a serializable maximo and minimo Double pair, with equals and hashCode that compare both
 * values and guard against re-entering themselves on the same instance.
 */
package br.com.belrelia.jadlog.model.response.tracking;

public class ValorDeclarado implements java.io.Serializable {

	private Double maximo;
	private Double minimo;

	/**
	 * Holds the object under comparison while equals runs, so a re-entrant call returns an
	 * identity check instead of recursing.
	 */
	private java.lang.Object __equalsCalc = null;
	private boolean __hashCodeCalc = false;

	public ValorDeclarado() {
	}

	public ValorDeclarado(Double maximo, Double minimo) {
		this.maximo = maximo;
		this.minimo = minimo;
	}

	public Double getMaximo() {
		return maximo;
	}

	public void setMaximo(Double maximo) {
		this.maximo = maximo;
	}

	public Double getMinimo() {
		return minimo;
	}

	public void setMinimo(Double minimo) {
		this.minimo = minimo;
	}

	public synchronized boolean equals(Object obj) {
		if (!(obj instanceof br.com.belrelia.jadlog.model.response.tracking.ValorDeclarado)) return false;
		br.com.belrelia.jadlog.model.response.tracking.ValorDeclarado other = (br.com.belrelia.jadlog.model.response.tracking.ValorDeclarado) obj;
		if (obj == null) return false;
		if (this == obj) return true;
		if (__equalsCalc != null) {
			return (__equalsCalc == obj);
		}
		__equalsCalc = obj;
		boolean _equals;
		// Two nulls match; otherwise Double.equals decides, so NaN equals NaN while 0.0 and -0.0
		// differ.
		_equals = true &&
				((this.maximo == null && other.getMaximo() == null) ||
						(this.maximo != null &&
								this.maximo.equals(other.getMaximo()))) &&
				((this.minimo == null && other.getMinimo() == null) ||
						(this.minimo != null &&
								this.minimo.equals(other.getMinimo())));
		__equalsCalc = null;
		return _equals;
	}

	public synchronized int hashCode() {
		// A re-entrant call during an ongoing hashCode returns 0 instead of recursing.
		if (__hashCodeCalc) {
			return 0;
		}
		__hashCodeCalc = true;
		// Sums from 1: both values null gives 1, and swapping maximo and minimo gives the same
		// hash.
		int _hashCode = 1;
		if (getMaximo() != null) {
			_hashCode += getMaximo().hashCode();
		}
		if (getMinimo() != null) {
			_hashCode += getMinimo().hashCode();
		}
		__hashCodeCalc = false;
		return _hashCode;
	}
}
