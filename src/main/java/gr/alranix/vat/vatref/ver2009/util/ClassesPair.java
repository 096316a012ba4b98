/*
 * Holds two values of independent generic types as a mutable, serializable pair; the constructor
 * sets both and each setter replaces one.
 */
package gr.alranix.vat.vatref.ver2009.util;

import java.io.Serializable;

public class ClassesPair<V, T> implements Serializable {

	private V firstClass;

	public ClassesPair(V firstClass, T secondClass) {
		this.firstClass = firstClass;
		this.secondClass = secondClass;
	}

	public V getFirstClass() {
		return firstClass;
	}

	public void setFirstClass(V firstClass) {
		this.firstClass = firstClass;
	}

	public T getSecondClass() {
		return secondClass;
	}

	public void setSecondClass(T secondClass) {
		this.secondClass = secondClass;
	}

	private T secondClass;

}
