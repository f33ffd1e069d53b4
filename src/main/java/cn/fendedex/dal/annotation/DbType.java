package cn.fendedex.dal.annotation;

public enum DbType {
	Int, //32bit
	TinyInt, //8bit
	SmallInt, //16bit
	BigInt, //64bit
	Char,
	Varchar,
	Float, //32bit
	Double, //64bit
	Long, //64bit
	Text, 
	DateTime
}
