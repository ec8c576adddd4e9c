package com.fenterix.clerk.pfe.impl.var;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BusinessUtils {

	/* Pattern for CIF */
	private static Pattern cifPattern = Pattern.compile("(([A-Z]{1}[0-9]{7}[A-Z0-9]{1}|[T]{1}[A-Z0-9]{8})|[0-9]{8}[A-Z]{1})");

	/* Pattern for NIF */
	private static Pattern nifPattern = Pattern.compile("([0-9]{8}[A-Z]{1})");

	private static String letters = "TRWAGMYFPDXBNJZSQVHLCKE";


	/* Pattern to detect a special CIF */
	private static Pattern specialNif = Pattern.compile("[KLM]{1}[A-Z0-9]{8}");

	/* Pattern to detect a real CIF/NIF */
	private static Pattern realNif = Pattern.compile("[ABCDEFGHJNPQRSUVW]{1}[A-Z0-9]{8}");

	/* Tipo TNIE*/
	private static Pattern tnie = Pattern.compile("[T]{1}[A-Z0-9]{8}");

	/* Tipo XNIE (X, Y, Z) */
	private static Pattern xnie = Pattern.compile("[XYZ]{1}[A-Z0-9]{8}");

	static private Pattern ACCOUNT_NUMBER = Pattern.compile("([0-9]{4})([0-9]{4})([0-9])([0-9])([0-9]{10})");

	/**
		 * Check an account number
		 * @param pAccountNumber - account number to check
		 * @return true if the the algorithm allows the account number as valid
		 */
	public static boolean validAccountNumber(final String pAccountNumber) {
		Matcher matcher = ACCOUNT_NUMBER.matcher(pAccountNumber);
		if ( !matcher.matches() ) {
				return false;
		}
		//first digit control
		int dc1 = dc("00" + matcher.group(1) + matcher.group(2));
		// Both control digits must match: the first is computed over "00" plus bank and branch (10
		// digits), the second over the 10-digit account part.
		return dc1 == Character.digit(matcher.group(3).charAt(0), 10) && Character.digit(matcher.group(4).charAt(0), 10) == dc(matcher.group(5)); // Use second digit control
	}

	private static int dc(final String pString) {
		int[] weights = { 1, 2, 4, 8, 5, 10, 9, 7, 3, 6 };
		int dc = 0;
		for ( int i = 0; i < weights.length; i++ ) {
				// The input must hold at least 10 digit characters; a shorter string throws from
				// charAt.
				dc += Character.digit(pString.charAt(i), 10) * weights[i]; // Add - one by one - each accountNumber digit (multiplies by weight)
		}
		// The weighted sum is reduced mod 11 and subtracted from 11. Results of 11 and 10 don't
		// fit in one digit, so they map to 0 and 1. Example: a sum of 33 gives 11 - 0 = 11, which
		// becomes 0.
		dc = 11 - (dc % 11); // Divide total sum by 11 and substract rest to 11
		if ( dc == 11 ) {
				dc = 0;
		}
		if ( dc == 10 ) {
				dc = 1;
		}
		return dc;
	}

	/**
	 * Calculate the IBAN of an account number
	 * @param banco - Bank code
	 * @param sucursal - Branch code
	 * @param dc - 2 digit control
	 * @param cuenta - Account number
	 * @return Return the IBAN
	 */
	public static String getIBAN(String banco, String sucursal, String dc, String cuenta) {
			String cc = new StringBuffer(banco).append(sucursal).append(dc).append(cuenta).toString();
			// The digits are appended after the account so the whole number is reduced mod 97; 98
			// minus the remainder gives the two check digits.
			String parcial = cc + "142800";	/* Son los dígitos 142800 que corresponde a ES00 */
			BigInteger num = new BigInteger(parcial);
			Integer resto = num.mod(BigInteger.valueOf(97)).intValue();
			Integer resulta = 98 - resto;
			// A result below 10 is padded with a leading zero, so the check part is always two
			// characters.
			return new StringBuffer("ES").append(resulta < 10 ? "0" : "").append(resulta.toString()).append(cc).toString();
	}

	/**
	 * Check if an string is a valid NIE
	 * @param pNie - String to check
	 * @return - Returns true if the string is a valid NIE
	 */
	public static boolean validNie(String pNie) {
		// The string must have at least 9 characters after trimming, or the copy loop throws
		// before any pattern is checked.
		String nie = pNie.trim().toUpperCase();
		Character num[] = new Character[9];
		for (int i = 0; i < 9; i++) {
			num[i] = nie.charAt(i);
		}
		Matcher m = cifPattern.matcher(nie) ;
		if (!m.matches()) return false;

		m = tnie.matcher(nie) ;
		// T-type values are accepted on pattern alone, with no check letter.
		if (m.matches()) return true;

		m = xnie.matcher(nie) ;
		if (m.matches()) {
			String partial = nie.substring(0,8);
			partial = partial.replace('X', '0');
			partial = partial.replace('Y', '1');
			partial = partial.replace('Z', '2');
			// The X, Y and Z prefixes become 0, 1 and 2 so the first eight characters parse as a
			// number. Any other letter left among them makes parseLong throw.
			long number = Long.parseLong(partial);
			// The ninth character must equal the entry of the letter table at the number mod 23.
			return num[8].charValue() == letters.charAt((int) number %23);
		}
		return false;
	}

	/**
	 * Check if an string is a valid NIF
	 * @param pNif - String to check
	 * @return - Returns true if the string is a valid NIF
	 */
	public static boolean validNif(String pNif) {
		String nif = pNif.trim().toUpperCase();
		Character num[] = new Character[9];
		for (int i = 0; i < 9; i++) {
			num[i] = nif.charAt(i);
		}
		Matcher m = cifPattern.matcher(nif) ;
		if (!m.matches()) return false;
		m = nifPattern.matcher(nif) ;
		if (m.matches()) {
			// The number mod 23 picks the expected check letter; for example, 12345678 mod 23 is
			// 14.
			long number = Long.parseLong(nif.substring(0,8));
			return num[8].charValue() == letters.charAt((int) number %23);
		}
		return false;
	}

	/**
	 * Check if an string is a valid CIF
	 * @param pCif - String to check
	 * @return - Returns true if the string is a valid CIF
	 */
	public static boolean validCif(String pCif) {
			String cif = pCif.trim().toUpperCase();
			Character[] num = new Character[9];
			for (int i = 0; i < 9; i++) {
				num[i] = cif.charAt(i);
			}
			Matcher m = cifPattern.matcher(cif) ;
			if (!m.matches()) {
				return false;
			}
			/* Calculate the value of the CIF control number */
			int suma = 0;
			// Subtracting 48 turns an ASCII digit into its value; letters in these positions give
			// values outside 0 to 9.
			suma  = num[2].charValue()-48 + (num[4].charValue()-48) + (num[6].charValue()-48);
			for (int i=1; i< 8; i+=2) {
				// Odd positions are doubled and their two decimal digits added, so 7 gives 14,
				// which adds 1 + 4 = 5.
				suma += (2*(num[i].charValue()-48))/10 + (2*(num[i].charValue()-48))%10;
			}
			// When the sum mod 10 is 0, n is 10, so the letter form is 'J' and the digit form is
			// '0'.
			int n = 10 - (suma % 10);

			m = specialNif.matcher(cif) ;
			if (m.matches()) {
				// K, L and M values accept only the letter form of the control.
				return num[8].charValue() == (char)(64+n);
			}
			m = realNif.matcher(cif) ;
			// The other entity letters accept either the letter or the digit form of the control.
			return (m.matches() && (num[8].charValue() == (char)(64+n) || num[8].charValue() == (char)(48+n%10)));
	}


	public static int getLhunNumber(int cardNumber) {
		String calculated = getLhunNumber(Integer.toString(cardNumber));
		// A result beyond the int range, as from any ten-digit number or a nine-digit one above
		// 214748364, throws NumberFormatException.
		return Integer.parseInt(calculated);
	}

	/**
	 * Calculate a LHUN number (appends a LUHN check digit)
	 * @param cardNumber - String containing the number to complete (non-digit characters are ignored)
	 * @return Returns the digits of the number followed by the LUHN check digit
	 * */
	public static String getLhunNumber(String cardNumber) {
		cardNumber = getDigitsOnly(cardNumber);
		int sum = 0;
		int digit = 0;
		int addend = 0;
		boolean timesTwo = true;
		// Digits are walked from the right. The first one is doubled because the check digit will
		// be appended after it.
		for (int i = cardNumber.length() - 1; i >= 0; i--) {
				digit = Integer.parseInt(cardNumber.substring(i, i + 1));
				if(timesTwo) {
					addend = digit * 2;
					if(addend > 9) {
						addend -= 9;
					}
				}
				else {
					addend = digit;
				}
				sum += addend;
				timesTwo = !timesTwo;
		}
		int modulus = sum % 10;
		modulus = 10-modulus;
		if (modulus==10) {
			modulus=0;
		}
		// A sum already divisible by 10 gives check digit 0.
		return cardNumber + Integer.toString(modulus);
	}


	/**
	 * Calculate the 9th FUC digit (appended to 8 first digits)
	 * @param pEightDigitNumber - 8-digit number to calculate 9th digit
	 * @return Returns a 9-digit string with the check digit appended
	 */
	public static String addFucLhunDigit(String pEightDigitNumber) {
			String eightDigitNumber = getDigitsOnly(checkNonNull(pEightDigitNumber, "nine digit number"));
			if (eightDigitNumber.length()!=8) {
					throw new IllegalArgumentException("Not an eight digit number: " + pEightDigitNumber);
			}
			int suma = 0;
			int pasada = 1;
			StringBuilder sb = new StringBuilder();
			// Digits are collected in reverse here and restored by the final reverse().
			for ( int i = eightDigitNumber.length() - 1; i >= 0; i-- ) {
					int digito = Character.digit(eightDigitNumber.charAt(i), 10);
					sb.append(digito);
					if (pasada % 2 != 0) {
							digito = 2*digito;
							int cociente = digito / 10;
							int resto = digito % 10;
							suma = suma + cociente + resto;
					} else {
							suma += digito;
					}
					pasada++;
			}
			int cociente = suma / 10;
			int valor = (cociente*10) + 10;
			// This is the distance from the sum up to the next multiple of ten. Sum 27 gives |27 -
			// 30| = 3; sum 30 gives 10, which becomes 0.
			int resultado = Math.abs(suma - valor);
			if(resultado == 10) {
					resultado = 0;
			}
			return sb.reverse().append(resultado).toString();
	}

	protected static <T> T checkNonNull(T t, String pParamName) {
		if (t==null) throw new IllegalArgumentException("Null " + pParamName + "not allowed");
		return t;
	}

	private static boolean isDigit(char pC) {
		switch (pC) {
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				return true;
			default:
				return false;
		}
	}

	/**
	 * Check if an LHUN number is correctly calculated
	 * @param cardNumber - String containing a valid LHUN number
	 * @return Returns the original number (without final digit), or null, if the passed number is not valid
	 * */
	public static String validLhun(String cardNumber) {
		// An empty string throws. Any non-digit characters are stripped before recalculating, so
		// such input never compares equal.
		String originalNumber = cardNumber.substring(0, cardNumber.length()-1);
		return cardNumber.equals(getLhunNumber(originalNumber)) ? originalNumber : null;
	}


	/**
	 * Check if an LUHN number is correctly calculated
	 * @param cardNumber - Integer containing a valid LHUN number
	 * @return Returns the original number (without final digit), or null, if the passed number is not valid
	 * */
	public static String validLhun(int cardNumber) {
		String str = Integer.toString(cardNumber);
		String originalNumber = str.substring(0, str.length()-1);
		return str.equals(getLhunNumber(originalNumber)) ? originalNumber : null;
	}


	private static String getDigitsOnly(String s) {
		StringBuilder digitsOnly = new StringBuilder(s);
		char c;
		for (int i = 0; i < digitsOnly.length(); i++) {
			c = digitsOnly.charAt(i);
			if (!isDigit(c)) {
				digitsOnly.delete(i, i+1);
				// The index steps back because delete shifts the next character into the current
				// slot.
				i--;
			}
		}
		return digitsOnly.toString();
	}

	public static void main(String[] args) throws Exception {
	 	System.out.println(getDigitsOnly("aksjdf 234 3 lk 3 "));
	}

}
