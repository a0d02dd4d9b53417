[
{"Des": "More games"},
{"Title": "Card Classic", "Des": "Classic card games", "Link": "market://details?id=com.example.cards", "Image": "http://services.gamehub.example/images/app1.png"},
{"Title": "Chess Club", "Des": "Chess with friends", "Link": "market://details?id=com.example.chess", "Image": "http://services.gamehub.example/images/app2.png"}
]
