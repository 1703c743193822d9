package com.sysalio.connected.news;

public final class R {
	public static final class array {
		public static final int a = 0x7f0d0001;
		public static final int b = 0x7f0d0002;
		public static final int c = 0x7f0d0000;
	}
	public static final class attr {
		public static final int a = 0x7f010006;
		public static final int b = 0x7f010003;
		public static final int c = 0x7f010004;
		public static final int d = 0x7f010002;
		public static final int e = 0x7f010001;
		public static final int f = 0x7f010000;
		public static final int g = 0x7f010005;
	}
	public static final class bool {
		public static final int a = 0x7f090001;
		public static final int b = 0x7f090000;
	}
	public static final class color {
		public static final int a = 0x7f0a000e;
		public static final int b = 0x7f0a000f;
		public static final int c = 0x7f0a0005;
		public static final int d = 0x7f0a0010;
		public static final int e = 0x7f0a0007;
		public static final int f = 0x7f0a000a;
		public static final int g = 0x7f0a000b;
		public static final int h = 0x7f0a0002;
		public static final int i = 0x7f0a0008;
		public static final int j = 0x7f0a0000;
		public static final int k = 0x7f0a0001;
		public static final int l = 0x7f0a0006;
		public static final int m = 0x7f0a0009;
		public static final int n = 0x7f0a000d;
		public static final int o = 0x7f0a000c;
		public static final int p = 0x7f0a0003;
		public static final int q = 0x7f0a0004;
	}
	public static final class dimen {
		public static final int a = 0x7f0b0006;
		public static final int b = 0x7f0b000a;
		public static final int c = 0x7f0b000b;
		public static final int d = 0x7f0b0011;
		public static final int e = 0x7f0b0012;
		public static final int f = 0x7f0b0003;
		public static final int g = 0x7f0b0001;
		public static final int h = 0x7f0b0002;
		public static final int i = 0x7f0b0000;
		public static final int j = 0x7f0b0004;
		public static final int k = 0x7f0b0005;
		public static final int l = 0x7f0b0008;
		public static final int m = 0x7f0b0009;
		public static final int n = 0x7f0b0007;
		public static final int o = 0x7f0b000c;
		public static final int p = 0x7f0b000f;
		public static final int q = 0x7f0b0010;
		public static final int r = 0x7f0b000d;
		public static final int s = 0x7f0b000e;
	}
	public static final class drawable {
		public static final int A = 0x7f02009e;
		public static final int B = 0x7f0200a4;
		public static final int C = 0x7f0200a5;
		public static final int D = 0x7f0200a6;
		public static final int E = 0x7f0200a8;
		public static final int F = 0x7f0200aa;
		public static final int G = 0x7f0200ab;
		public static final int H = 0x7f0200ac;
		public static final int I = 0x7f0200ae;
		public static final int J = 0x7f0200af;
		public static final int K = 0x7f0200b7;
		public static final int L = 0x7f0200b8;
		public static final int M = 0x7f0200b9;
		public static final int N = 0x7f0200bc;
		public static final int O = 0x7f0200bd;
		public static final int P = 0x7f0200be;
		public static final int Q = 0x7f0200c6;
		public static final int R = 0x7f0200c7;
		public static final int S = 0x7f0200c8;
		public static final int T = 0x7f0200c9;
		public static final int U = 0x7f0200cb;
		public static final int V = 0x7f0200cc;
		public static final int W = 0x7f0200cd;
		public static final int X = 0x7f0200cf;
		public static final int Y = 0x7f0200d3;
		public static final int Z = 0x7f0200d4;
		public static final int a = 0x7f020001;
		public static final int aa = 0x7f0200d5;
		public static final int ab = 0x7f0200d6;
		public static final int ac = 0x7f0200d7;
		public static final int ad = 0x7f0200d8;
		public static final int ae = 0x7f0200d9;
		public static final int af = 0x7f0200de;
		public static final int ag = 0x7f0200df;
		public static final int ah = 0x7f0200e3;
		public static final int ai = 0x7f0200e9;
		public static final int aj = 0x7f0200ec;
		public static final int ak = 0x7f0200ed;
		public static final int al = 0x7f0200f0;
		public static final int b = 0x7f020003;
		public static final int c = 0x7f02003a;
		public static final int d = 0x7f02003b;
		public static final int e = 0x7f02003c;
		public static final int f = 0x7f02003d;
		public static final int g = 0x7f02003e;
		public static final int h = 0x7f020066;
		public static final int i = 0x7f020067;
		public static final int j = 0x7f020069;
		public static final int k = 0x7f02006a;
		public static final int l = 0x7f020084;
		public static final int m = 0x7f020085;
		public static final int n = 0x7f020086;
		public static final int o = 0x7f020087;
		public static final int p = 0x7f020089;
		public static final int q = 0x7f02008b;
		public static final int r = 0x7f02008c;
		public static final int s = 0x7f020095;
		public static final int t = 0x7f020096;
		public static final int u = 0x7f020098;
		public static final int v = 0x7f020099;
		public static final int w = 0x7f02009a;
		public static final int x = 0x7f02009b;
		public static final int y = 0x7f02009c;
		public static final int z = 0x7f02009d;
	}
	public static final class id {
		public static final int A = 0x7f1000f8;
		public static final int B = 0x7f1000cf;
		public static final int C = 0x7f10001d;
		public static final int D = 0x7f1000d1;
		public static final int E = 0x7f1000d0;
		public static final int F = 0x7f1000d9;
		public static final int G = 0x7f1000da;
		public static final int H = 0x7f1000d8;
		public static final int I = 0x7f1000d7;
		public static final int J = 0x7f1000d6;
		public static final int K = 0x7f1000d5;
		public static final int L = 0x7f100030;
		public static final int M = 0x7f10000c;
		public static final int N = 0x7f1000db;
		public static final int O = 0x7f1000fb;
		public static final int P = 0x7f1000f9;
		public static final int Q = 0x7f1000d2;
		public static final int R = 0x7f100012;
		public static final int S = 0x7f100095;
		public static final int T = 0x7f10000d;
		public static final int U = 0x7f10003d;
		public static final int V = 0x7f100017;
		public static final int W = 0x7f1000fe;
		public static final int X = 0x7f100007;
		public static final int Y = 0x7f1000c6;
		public static final int Z = 0x7f100010;
		public static final int a = 0x7f1000fc;
		public static final int aa = 0x7f10000a;
		public static final int ab = 0x7f100018;
		public static final int ac = 0x7f1000d4;
		public static final int ad = 0x7f10003c;
		public static final int ae = 0x7f1000ce;
		public static final int af = 0x7f100005;
		public static final int ag = 0x7f1000fd;
		public static final int b = 0x7f1000fa;
		public static final int c = 0x7f100047;
		public static final int d = 0x7f10003e;
		public static final int e = 0x7f1000f7;
		public static final int f = 0x7f1000f2;
		public static final int g = 0x7f1000f3;
		public static final int h = 0x7f1000f4;
		public static final int i = 0x7f1000f1;
		public static final int j = 0x7f1000f6;
		public static final int k = 0x7f1000f5;
		public static final int l = 0x7f1000cd;
		public static final int m = 0x7f10010e;
		public static final int n = 0x7f1000c7;
		public static final int o = 0x7f10000b;
		public static final int p = 0x7f10000e;
		public static final int q = 0x7f10000f;
		public static final int r = 0x7f100011;
		public static final int s = 0x7f100009;
		public static final int t = 0x7f100006;
		public static final int u = 0x7f100008;
		public static final int v = 0x7f1000f0;
		public static final int w = 0x7f1000ef;
		public static final int x = 0x7f1000d3;
		public static final int y = 0x7f100015;
		public static final int z = 0x7f10009b;
	}
	public static final class layout {
		public static final int A = 0x7f030046;
		public static final int B = 0x7f030047;
		public static final int C = 0x7f030048;
		public static final int D = 0x7f030049;
		public static final int E = 0x7f03004a;
		public static final int F = 0x7f03004b;
		public static final int G = 0x7f03004c;
		public static final int H = 0x7f03004d;
		public static final int I = 0x7f03004e;
		public static final int J = 0x7f03004f;
		public static final int K = 0x7f030050;
		public static final int L = 0x7f030051;
		public static final int M = 0x7f030053;
		public static final int N = 0x7f030054;
		public static final int O = 0x7f03005c;
		public static final int P = 0x7f03005d;
		public static final int Q = 0x7f03005f;
		public static final int R = 0x7f030060;
		public static final int S = 0x7f030061;
		public static final int a = 0x7f030000;
		public static final int b = 0x7f030001;
		public static final int c = 0x7f030002;
		public static final int d = 0x7f030003;
		public static final int e = 0x7f030004;
		public static final int f = 0x7f030005;
		public static final int g = 0x7f030006;
		public static final int h = 0x7f030030;
		public static final int i = 0x7f030032;
		public static final int j = 0x7f030033;
		public static final int k = 0x7f030034;
		public static final int l = 0x7f030035;
		public static final int m = 0x7f030036;
		public static final int n = 0x7f030037;
		public static final int o = 0x7f030038;
		public static final int p = 0x7f030039;
		public static final int q = 0x7f03003c;
		public static final int r = 0x7f03003d;
		public static final int s = 0x7f03003e;
		public static final int t = 0x7f03003f;
		public static final int u = 0x7f030040;
		public static final int v = 0x7f030041;
		public static final int w = 0x7f030042;
		public static final int x = 0x7f030043;
		public static final int y = 0x7f030044;
		public static final int z = 0x7f030045;
	}
	public static final class menu {
		public static final int a = 0x7f0f0003;
	}
	public static final class plurals {
		public static final int a = 0x7f080001;
		public static final int b = 0x7f080002;
		public static final int c = 0x7f080000;
	}
	public static final class raw {
		public static final int a = 0x7f06000a;
	}
	public static final class string {
		public static final int A = 0x7f070004;
		public static final int B = 0x7f070005;
		public static final int C = 0x7f070006;
		public static final int D = 0x7f070007;
		public static final int E = 0x7f070008;
		public static final int F = 0x7f070009;
		public static final int G = 0x7f07000a;
		public static final int H = 0x7f07000b;
		public static final int I = 0x7f07000c;
		public static final int J = 0x7f07000d;
		public static final int K = 0x7f070018;
		public static final int L = 0x7f070019;
		public static final int M = 0x7f07001a;
		public static final int N = 0x7f07001b;
		public static final int O = 0x7f07001c;
		public static final int P = 0x7f07001d;
		public static final int Q = 0x7f07001e;
		public static final int R = 0x7f07001f;
		public static final int S = 0x7f07011e;
		public static final int T = 0x7f07011f;
		public static final int U = 0x7f070020;
		public static final int a = 0x7f07000e;
		public static final int b = 0x7f07000f;
		public static final int c = 0x7f070010;
		public static final int d = 0x7f070011;
		public static final int e = 0x7f070012;
		public static final int f = 0x7f070013;
		public static final int g = 0x7f070014;
		public static final int h = 0x7f070015;
		public static final int i = 0x7f070120;
		public static final int j = 0x7f070121;
		public static final int k = 0x7f070122;
		public static final int l = 0x7f070123;
		public static final int m = 0x7f070124;
		public static final int n = 0x7f070125;
		public static final int o = 0x7f070126;
		public static final int p = 0x7f070127;
		public static final int q = 0x7f070128;
		public static final int r = 0x7f070129;
		public static final int s = 0x7f07012a;
		public static final int t = 0x7f07012b;
		public static final int u = 0x7f070016;
		public static final int v = 0x7f070017;
		public static final int w = 0x7f070001;
		public static final int x = 0x7f070000;
		public static final int y = 0x7f070002;
		public static final int z = 0x7f070003;
	}
	public static final class style {
		public static final int A = 0x7f0c000a;
		public static final int B = 0x7f0c0009;
		public static final int C = 0x7f0c0002;
		public static final int D = 0x7f0c0005;
		public static final int E = 0x7f0c0006;
		public static final int F = 0x7f0c0003;
		public static final int G = 0x7f0c0004;
		public static final int H = 0x7f0c0021;
		public static final int I = 0x7f0c0020;
		public static final int J = 0x7f0c0022;
		public static final int a = 0x7f0c0023;
		public static final int b = 0x7f0c000b;
		public static final int c = 0x7f0c0016;
		public static final int d = 0x7f0c0017;
		public static final int e = 0x7f0c0018;
		public static final int f = 0x7f0c0019;
		public static final int g = 0x7f0c0015;
		public static final int h = 0x7f0c0012;
		public static final int i = 0x7f0c001b;
		public static final int j = 0x7f0c001e;
		public static final int k = 0x7f0c001d;
		public static final int l = 0x7f0c001c;
		public static final int m = 0x7f0c001a;
		public static final int n = 0x7f0c0014;
		public static final int o = 0x7f0c0013;
		public static final int p = 0x7f0c000d;
		public static final int q = 0x7f0c000c;
		public static final int r = 0x7f0c0011;
		public static final int s = 0x7f0c0010;
		public static final int t = 0x7f0c000f;
		public static final int u = 0x7f0c000e;
		public static final int v = 0x7f0c001f;
		public static final int w = 0x7f0c0000;
		public static final int x = 0x7f0c0001;
		public static final int y = 0x7f0c0008;
		public static final int z = 0x7f0c0007;
	}
	public static final class styleable {
		public static final int[] a = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
			0x7f010004, 0x7f010005, 0x7f010006
		};
		public static final int b = 6;
		public static final int c = 3;
		public static final int d = 4;
		public static final int e = 2;
		public static final int f = 1;
		public static final int g = 0;
		public static final int h = 5;
	}
}
