package app.api

// ApiServices names its Retrofit services by these names; they are the app.api.*Api interfaces.
typealias NewsService = NewsApi
typealias FavoriteService = FavoriteApi
typealias DictionaryService = DictionaryApi
typealias NoticeService = NoticeApi
typealias MetadataService = AppMetadataApi
typealias UserService = UserApi
typealias PurchaseService = PurchaseApi
typealias VideoService = VideoApi
typealias RedeemService = RedeemApi
typealias ChatService = ChatApi
typealias TranslateService = TranslateApi
typealias PodcastService = PodcastApi
