[
{"WN": "hoa.tran", "N": "Headset", "I": "http://services.gameserver.example/items/headset.png"},
{"WN": "minh.le", "N": "Watch", "I": "http://services.gameserver.example/items/phone.png"}
]
