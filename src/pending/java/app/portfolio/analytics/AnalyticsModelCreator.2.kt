// The rest of app/portfolio/analytics/AnalyticsModelCreator.kt (kinds 12-19): library parcelables R8 merged into the
// analytics models' creator (media3 Requirements; the Facebook SDK's AccessToken, AuthenticationToken(Claims/Header),
// FacebookRequestError, GraphRequest.ParcelableResourceWithMimeType, Profile), which no app model asks for; the Facebook
// stand-in has none of them. They go back into its two when (kind) blocks as their classes land. Built: 0-11 and
// 20-28/else; 5-10 are the analytics models' CREATORs, 11 StackedChartModel's.

import androidx.media3.exoplayer.scheduler.Requirements
import com.facebook.AccessToken
import com.facebook.AuthenticationToken
import com.facebook.AuthenticationTokenClaims
import com.facebook.AuthenticationTokenHeader
import com.facebook.FacebookRequestError
import com.facebook.GraphRequest
import com.facebook.Profile
        // Kinds 12 through 19 hand the parcel to the type's own parcel constructor, which reads
        // its fields itself.
        12 -> Requirements(parcel.readInt())
        13 -> AccessToken(parcel)
        14 -> AuthenticationToken(parcel)
        15 -> AuthenticationTokenClaims(parcel)
        16 -> AuthenticationTokenHeader(parcel)
        17 -> FacebookRequestError(parcel)
        18 -> GraphRequest.ParcelableResourceWithMimeType<Parcelable>(parcel)
        19 -> Profile(parcel)
        12 -> arrayOfNulls<Requirements>(size)
        13 -> arrayOfNulls<AccessToken>(size)
        14 -> arrayOfNulls<AuthenticationToken>(size)
        15 -> arrayOfNulls<AuthenticationTokenClaims>(size)
        16 -> arrayOfNulls<AuthenticationTokenHeader>(size)
        17 -> arrayOfNulls<FacebookRequestError>(size)
        18 -> arrayOfNulls<GraphRequest.ParcelableResourceWithMimeType<*>>(size)
        19 -> arrayOfNulls<Profile>(size)
