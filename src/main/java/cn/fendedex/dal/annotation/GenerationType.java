/*
 * Key modes; insert treats every mode except assign as database-generated.
 */
package cn.fendedex.dal.annotation;

public enum GenerationType {
	Auto,
	identity, //autoincrement
	assign
}
