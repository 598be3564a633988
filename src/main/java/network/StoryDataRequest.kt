package network

import requests.NetworkRequest

// NetworkManager / NetworkRequest tell a stories data request from a product fallback request by
// this type.

/** A request for the stories (peltedor) data. */
abstract class StoryDataRequest : NetworkRequest()
