// Stand-in for the Firebase KTX entry object (Firebase is not served on Maven Central).
package com.google.firebase.ktx

object Firebase
