// Key pair for the stand-in of the native library com.wc.mycode.JniUtils (see JniUtils.kt):
// a 2048-bit RSA pair made with openssl for the stubs only. The app (JniUtils) and the backend
// replacement in stubs/server (test scope) both read it from here.
package com.wc.mycode

object StubKeys {
    /** PKCS#8 private key, PEM. */
    const val PRIVATE_KEY_PEM = """
-----BEGIN PRIVATE KEY-----
MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQCpC9LRrdPZE9a5
sf23dPgJfTMmCbanqe56Y9SYTjhDW51tWJX5yGRAhZRVgWUAMyo9LLRaPyzMwp8G
m0kvTF8LLAhDqGCvZ+5Vcs898J4XzQtyzYktkxFjAqyo2uzBBVIDlptNsQHQdoKr
5+o+nIklMl5qJa35ieOgPauM1F6aw/dOtFNht8Etw8fE5sCGLRixahdrBRxO1RM9
Q9xFLnosqyujxCruEopS5gOW7fQlS4VmO29oJZSoBxsZi6JJGjAv6HdwVbvyszmQ
QFS9hE5bo7RCFbeo94dLUK9c+JecdoDmgOhZGRxxX9VT2e3K1fDn4uiUh22/xXq/
ZPyNsftlAgMBAAECggEAAhjYc6txXlcFqeYQXK9ByHRaJxWlw2yzPadxYrZNsmA3
kryvl5qpy7ccgPcK9rarxniAgEIaXyvm5yEUBlcvMqdILvauxF5IsZyr/3u1qlvr
0W/FTOBvLchBthKJL1fOjabXpF4WxKxDsLg+yqoMdX6rdyuifd79COba8vNLfSX+
CLji2vPWEHX81V3FxH1cp/V+aNUBkQVh6AaPgwPohwsg0lt5SK91T6LCBjBHkR/N
e+ZD5MvL6PCliqarIlLh5EMb6bD7fNz1aqKc8QG7vt81EEwiJDpxeMUbRdRHfDre
Dx38VqoWEp/eUrcqgQ4DsA0Y4cuFFZa9MK2mxdafoQKBgQDVCgkck0qlePTJG2nu
SUFyz1pFx+wtIlrAW6hl+IboGFaUZKqBEjl1OCtA3t10WWx7EMW4zBjbFO2l91Pw
1PYl7g2o5HrQcoS6EEsdV32Xe6kRAz6hT7y4xlJdycLO7oihhbnn7Iv/QS2QM5Sw
ET3ReJScDNO9C1kOVr9y3Zp1rQKBgQDLIq/BZ98XNFHkuu4jFJMesnedQ46TOCUD
Zvh/kIl8Xh8aZl4bKqZjKnO0QFAuvoegT97zDD7iRwmPzhPdOZE8l9FOIwg06slV
HlW0NkQxzbsNM8HaF4zFUh16h7NSwLYMGKevS1rQw0Prg+81d+9tMLY7PtZdipmF
d8+XEtcjmQKBgQCPtk9jOXFXovruV1HkbwJ5oqsw+6a048H4lVxKPZc0JobxX98t
Zs/f5V44Sp91h4WIl03qVbRGxh1yoh+8DM1n1OjeEBNRXo9uvOMPDiAo+kCYu2ma
hCG5PAAASMTjt0HwRDee3pGqRZuo9ULOazMahY8qnfSQSIFxDM/letxhmQKBgQCR
juRj8Tth1ELOZMhZaNfXCkk97nfOtE+JdZKhTf/Gl2cwMqRCUThzHKtWQTNzm2Fy
FWmLvX2eBQsr+Z4wSpzwz1TS6bVqvcbQ8HC3Np99FI9xcWH6Fh/wENxAvdZYePC6
EDywFo4Xw6P6skqJhMyS8HHUWD2hP7ysb+LXvU9eGQKBgCZz3nXxplf8lSIWW4dW
VaCplkrDxXM8hqvB16DX+MFiJPr+ZlpavqUddEjz+LXjrQnb5RStvNI2v35TqeW+
9Vddl3okM/n8Axg+9/7KJ+ZBZoJUO4vQ7wzUjA4JC4UZ6OleR6fm3HJiMGaUgSga
pZSbbL9iC7T42l4yZ56wg+WL
-----END PRIVATE KEY-----
"""

    /** X.509 SubjectPublicKeyInfo public key, PEM. */
    const val PUBLIC_KEY_PEM = """
-----BEGIN PUBLIC KEY-----
MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqQvS0a3T2RPWubH9t3T4
CX0zJgm2p6nuemPUmE44Q1udbViV+chkQIWUVYFlADMqPSy0Wj8szMKfBptJL0xf
CywIQ6hgr2fuVXLPPfCeF80Lcs2JLZMRYwKsqNrswQVSA5abTbEB0HaCq+fqPpyJ
JTJeaiWt+YnjoD2rjNRemsP3TrRTYbfBLcPHxObAhi0YsWoXawUcTtUTPUPcRS56
LKsro8Qq7hKKUuYDlu30JUuFZjtvaCWUqAcbGYuiSRowL+h3cFW78rM5kEBUvYRO
W6O0QhW3qPeHS1CvXPiXnHaA5oDoWRkccV/VU9ntytXw5+LolIdtv8V6v2T8jbH7
ZQIDAQAB
-----END PUBLIC KEY-----
"""
}
